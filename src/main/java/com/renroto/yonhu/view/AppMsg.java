/*
 * The app's AppMsg, the general message bar beside AppLoginAnyChat. The
 * screens only take it away again with cancel().
 */
package com.renroto.yonhu.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The view is never added here, so cancel() has an effect only on a view the screen has already
 * attached.
 */
public class AppMsg {

	private final View mView;

	/**
	 * Wraps the view of a message bar that a screen has put up.
	 */
	public AppMsg(View view) {
		mView = view;
	}

	/**
	 * Takes the bar away; nothing happens when it is not shown.
	 */
	public void cancel() {
		// A parent that is null or not a ViewGroup leaves the view where it is.
		ViewParent parent = mView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(mView);
		}
	}
}
