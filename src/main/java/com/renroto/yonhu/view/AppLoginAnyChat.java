/*
 * The app's AppLoginAnyChat: the bar that tells the user the chat
 * connection is lost and offers to reconnect (layout anychatsticky). It is laid over the
 * screen's content at the set gravity. A Style duration of 0 or less keeps the bar until
 * cancel(); a positive duration hides it after that many milliseconds.
 */
package com.renroto.yonhu.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * The bar view is inflated once in makeText and kept, so show() and cancel() only attach it to and
 * detach it from the activity's content frame, and one instance can be shown again and again.
 */
public class AppLoginAnyChat {

	private final Activity mActivity;
	private final View mView;
	private final Style mStyle;
	private int mGravity = Gravity.TOP;
	/**
	 * The handler is bound to the main looper, so the delayed hide runs on the UI thread, where
	 * views may be removed.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * One shared Runnable instance lets removeCallbacks find and drop a pending hide; a new
	 * Runnable per show would leave earlier hides queued.
	 */
	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			cancel();
		}
	};

	private AppLoginAnyChat(Activity activity, View view, Style style) {
		mActivity = activity;
		mView = view;
		mStyle = style;
	}

	/**
	 * Builds the bar from layoutResId with the style's background. The screens fill in the message
	 * view of the layout themselves.
	 */
	public static AppLoginAnyChat makeText(Activity activity, CharSequence text, Style style,
			int layoutResId) {
		// Inflating with a null root drops the layout root's own layout params; show() supplies
		// FrameLayout params when it attaches the view.
		View view = LayoutInflater.from(activity).inflate(layoutResId, null);
		// Resource id 0 is never a valid resource, so it is used to mean "no override".
		if (style.background != 0) {
			view.setBackgroundResource(style.background);
		}
		return new AppLoginAnyChat(activity, view, style);
	}

	public View getView() {
		return mView;
	}

	public void setLayoutGravity(int gravity) {
		mGravity = gravity;
		// Before the first show() the view has no parent and no layout params, so only the stored
		// gravity changes and show() applies it; once attached, the params are changed in place
		// and setLayoutParams triggers a relayout.
		if (mView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mView.getLayoutParams();
			lp.gravity = gravity;
			mView.setLayoutParams(lp);
		}
	}

	/**
	 * Puts the bar over the screen's content. Showing it again while it is shown changes nothing.
	 */
	public void show() {
		ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		// With no content frame the call returns before scheduling any hide, so nothing is shown
		// and no timer starts.
		if (content == null) {
			return;
		}
		ViewParent parent = mView.getParent();
		// A view can have only one parent, and addView throws IllegalStateException for a child
		// that still has one, so the view is detached from any other parent first.
		if (parent != content) {
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mView);
			}
			// The bar spans the full width and wraps its height; with the default Gravity.TOP it
			// sits at the top of the content.
			content.addView(mView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					mGravity));
		}
		// Clearing first restarts the countdown: with duration 3000, showing at 0 ms and again at
		// 2000 ms hides the bar at 5000 ms, not at 3000 ms.
		mHandler.removeCallbacks(mHide);
		if (mStyle.duration > 0) {
			mHandler.postDelayed(mHide, mStyle.duration);
		}
	}

	/**
	 * Takes the bar away; nothing happens when it is not shown.
	 */
	public void cancel() {
		// mHide also calls this method; after a manual cancel no stale hide stays queued.
		mHandler.removeCallbacks(mHide);
		ViewParent parent = mView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(mView);
		}
	}

	/**
	 * Style is immutable; its private fields are read directly by the outer class.
	 */
	public static class Style {
		/** Milliseconds on screen; 0 or less stays until cancel(). */
		private final int duration;
		/** Background resource of the bar; 0 keeps the layout's own. */
		private final int background;

		public Style(int duration, int resId) {
			this.duration = duration;
			this.background = resId;
		}
	}
}
