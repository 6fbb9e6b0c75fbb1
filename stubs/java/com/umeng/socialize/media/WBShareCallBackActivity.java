/*
 * Stand-in for Umeng's Weibo share callback screen (com.umeng.socialize.media.WBShareCallBackActivity).
 * The app shares nothing through Umeng, so no share result ever arrives: the screen closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
