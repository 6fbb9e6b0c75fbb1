/*
 * Builds loading-style dialogs keyed by an id and records which id was built last. A dialog asked
 * for without a Context uses the screen last passed to setmContext, held weakly, so setmContext
 * must run before such a dialog is built.
 */
package com.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jq.bsclient.org.R;

import java.lang.ref.WeakReference;

/**
 * The app's dialog factory for notices raised by the chat connection.
 * Dialog ids: 3 = the connection to the chat server was lost and is being restored.
 */
public class DialogFactory {

	public static final int DIALOG_RECONNECTING = 3;

	/**
	 * Weak, so a finished screen is not kept alive by this static field.
	 */
	private static WeakReference<Context> foreground;
	private static int currentDialogId = -1;

	/** Remembers the screen in front; dialogs raised without a screen of their own use it. */
	public static void setmContext(Context context) {
		foreground = new WeakReference<Context>(context);
	}

	/** Id of the last dialog built. */
	public static int getCurrentDialogId() {
		return currentDialogId;
	}

	/**
	 * Builds (does not show) the dialog with the given id on ctx, or on the screen in front when
	 * ctx is null. A non-empty text replaces the dialog's standard message. param is the caller's
	 * detail for the event and is not shown.
	 */
	public static Dialog getDialog(int dialogId, int param, Context ctx, String text) {
		Context context = ctx;
		// If setmContext was never called or its screen has been collected, the context stays
		// null.
		if (context == null && foreground != null) {
			context = foreground.get();
		}
		Dialog dialog = new Dialog(context, R.style.mydialog);
		dialog.setContentView(R.layout.dialog_loading);
		String message;
		// A non-empty text wins; otherwise id 3 gets the reconnect message and any other id the
		// generic wait message.
		if (text != null && text.length() > 0) {
			message = text;
		} else if (dialogId == DIALOG_RECONNECTING) {
			message = "网络连接已断开，正在重新连接…";
		} else {
			message = "请稍候…";
		}
		TextView textView = (TextView) dialog.findViewById(R.id.text);
		// Skipped when the layout has no view with that id.
		if (textView != null) {
			textView.setText(message);
		}
		dialog.setCancelable(true);
		// Recorded even if the caller never shows the dialog.
		currentDialogId = dialogId;
		return dialog;
	}
}
