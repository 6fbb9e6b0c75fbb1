/*
 * The app's AnyChatCode, written from its callers: the text for a chat login error code.
 */
package com.evnotec;

import android.content.Context;
import android.widget.Toast;

import com.jq.bsclient.org.R;

/**
 * Tells the user why the chat login failed.
 */
public class AnyChatCode {

	public static void show(int errorCode, Context context) {
		String text;
		// Codes 100 and 209 get fixed texts. Any other code, for example 5, becomes the
		// login-failed string followed by "(ErrorCode:5)".
		switch (errorCode) {
		case 100:
			text = "聊天服务器连接失败，请检查网络";
			break;
		case 209:
			text = "账号异地登陆";
			break;
		default:
			text = context.getString(R.string.str_login_failed) + "(ErrorCode:"
					+ errorCode + ")";
			break;
		}
		// Every code ends in a long toast, so each call shows the user something.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
