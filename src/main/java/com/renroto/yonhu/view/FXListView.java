/*
 * The app's FXListView, the chat variant of XListView: pulling the header
 * down loads older messages (onRefresh), and ismPullRefreshing() tells the chat screens whether
 * such a load runs, so they keep the scroll position instead of jumping to the newest row.
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Only a read accessor over the inherited refresh flag and its own listener type are added;
 * pulling and loading come from XListView.
 */
public class FXListView extends XListView {

	public FXListView(Context context) {
		super(context);
	}

	public FXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * True from the pull that starts a load of older messages until stopRefresh().
	 */
	public boolean ismPullRefreshing() {
		// Reads the inherited field directly; this class never writes it.
		return mPullRefreshing;
	}

	/**
	 * onRefresh loads older messages; onLoadMore is the footer's, which the chat screens keep off.
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}
}
