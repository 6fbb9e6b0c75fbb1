/*
 * The app's ProgressWebView: a WebView with a thin progress bar along its
 * top edge while a page loads. The screen installs its own WebViewClient and WebChromeClient, so
 * the bar follows the WebView's own load progress.
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import java.util.Map;

/**
 * Load progress is sampled by polling getProgress() from mPoll instead of being reported through
 * client callbacks, so whatever clients a screen installs are left untouched; at most one poll
 * chain is queued at a time.
 */
public class ProgressWebView extends WebView {

	/**
	 * Milliseconds between two progress checks while a page is still below 100.
	 */
	private static final long POLL_INTERVAL = 100;

	private ProgressBar mProgressBar;
	/**
	 * True from startPolling() until updateProgress() sees 100 or the view is detached; it keeps a
	 * second poll chain from being posted.
	 */
	private boolean mPolling = false;
	private final Runnable mPoll = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};

	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// A horizontal bar with max 100 matches the 0 to 100 range of WebView.getProgress().
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		mProgressBar.setVisibility(View.GONE);
		// Three density-independent pixels tall, e.g. 9 px at density 3.0.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		// WebView lays its children out as an AbsoluteLayout, so the bar takes absolute x and y,
		// which onScrollChanged keeps moving.
		mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(mProgressBar);
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		// Every navigation started from code begins a poll chain; startPolling() does nothing
		// while one is already running.
		startPolling();
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		super.loadUrl(url, additionalHttpHeaders);
		startPolling();
	}

	@Override
	public void reload() {
		super.reload();
		startPolling();
	}

	@Override
	public void goBack() {
		super.goBack();
		startPolling();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Pages opened from inside the page (links, scripts) start here.
		if (!mPolling && getProgress() < 100) {
			startPolling();
		}
	}

	private void startPolling() {
		if (!mPolling) {
			mPolling = true;
			// Posted instead of called directly, so the first check runs on the UI thread after
			// the current call has returned.
			post(mPoll);
		}
	}

	private void updateProgress() {
		int progress = getProgress();
		// At 100 the bar hides and the chain ends because nothing is reposted; below it, e.g. at
		// 40, the bar shows 40 and another check is scheduled.
		if (progress >= 100) {
			mProgressBar.setVisibility(View.GONE);
			mPolling = false;
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(progress);
			postDelayed(mPoll, POLL_INTERVAL);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The bar stays at the visible top while the page scrolls.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
		// l and t are the scroll offsets in content coordinates, so putting the bar there keeps it
		// at the top of the visible area.
		lp.x = l;
		lp.y = t;
		mProgressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops a pending check so none runs after detach, and clears mPolling so a later load can
		// start a fresh chain.
		removeCallbacks(mPoll);
		mPolling = false;
		super.onDetachedFromWindow();
	}
}
