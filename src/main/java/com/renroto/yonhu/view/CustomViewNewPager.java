/*
 * ViewPager that writes a tagged log line at each touch stage (dispatch, interception and
 * handling) and leaves all paging behaviour to the superclass. The scroll flag starts true and is
 * exposed through setScanScroll and isCanScroll.
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CustomViewNewPager extends ViewPager {
	private static final String TAG = "CustomViewPager";
	private boolean isCanScroll = true;

	public CustomViewNewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewNewPager(Context context) {
		super(context);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	public boolean isCanScroll() {
		return isCanScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs for every event of a gesture, including each move, so log volume grows with touch
		// activity.
		Log.i(TAG, "====dispatchTouchEvent====事件分发");
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.i(TAG, "====onInterceptTouchEvent====事件拦截");
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i(TAG, "====onTouchEvent====事件响应");
		return super.onTouchEvent(event);
	}

}
