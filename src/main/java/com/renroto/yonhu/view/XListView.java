/*
 * The app's XListView: a ListView with a pull-to-refresh header and a
 * load-more footer. The header is a real list row at position 0, so data rows start at 1, and the
 * footer row follows the last data row (position count + 1). Pulling the header down past its
 * height and letting go calls onRefresh(); pulling up past the end, or startLoadMore() (the
 * screens call it when the footer row is tapped), calls onLoadMore().
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.jq.bsclient.org.R;

/**
 * The list is its own scroll listener and forwards to the screen's one; touch moves resize the
 * header container and the footer's bottom margin, and on release a Scroller springs them back
 * frame by frame through computeScroll().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Shared by header and footer: NORMAL shows the pull hint, READY the release hint, LOADING the
	 * spinner.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Tells computeScroll() whether the running Scroller animation drives the header height or the
	 * footer margin.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** The rows follow the finger at this fraction, so a pull feels elastic. */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is tracked; onTouchEvent sets it from the first event it sees and clears
	 * it when a gesture ends.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	/**
	 * Used only to clear mMoreJustSet once the message being handled is done.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	// header: an outer row whose inner container shows only the pulled height of the content
	private LinearLayout mHeaderView;
	/**
	 * Its height, 0 at start, is the pulled amount; the content inside keeps the full header
	 * height and sits at the bottom, so pulling reveals it from below.
	 */
	private LinearLayout mHeaderContainer;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private LinearLayout mHeaderTimeRow;
	private TextView mHeaderTime;
	/**
	 * Full height of the header content, 60 dp; pulling the container beyond it arms a refresh.
	 */
	private int mHeaderHeight;
	/**
	 * Starts at -1 so the first setHeaderState(STATE_NORMAL) is not skipped by its same-state
	 * check.
	 */
	private int mHeaderState = -1;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from the release that starts a refresh until stopRefresh(); while true the header
	 * springs back only to full height.
	 */
	protected boolean mPullRefreshing = false;

	// footer
	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * 50 dp: a footer pulled further than this starts a load when released.
	 */
	private int mPullLoadDelta;
	private boolean mEnablePullLoad = true;
	private boolean mMore = true;
	/**
	 * Set by setMore() and cleared on the next main-thread message, so a setPullLoadEnable(true)
	 * made while handling the same result cannot undo that setMore().
	 */
	private boolean mMoreJustSet = false;
	private boolean mPullLoading = false;
	/**
	 * Makes the footer row be added only on the first setAdapter() call.
	 */
	private boolean mIsFooterReady = false;

	private final Runnable mClearMoreJustSet = new Runnable() {
		@Override
		public void run() {
			mMoreJustSet = false;
		}
	};

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Goes to the superclass because this class's own setOnScrollListener only stores the
		// screen's listener.
		super.setOnScrollListener(this);
		float density = getResources().getDisplayMetrics().density;
		// Example at density 2.0: a 120 px header and a 100 px pull needed to load more.
		mHeaderHeight = (int) (60 * density);
		mPullLoadDelta = (int) (50 * density);
		initHeader(context);
		initFooter(context, density);
	}

	private void initHeader(Context context) {
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer.setGravity(Gravity.BOTTOM);
		// Height 0 at first, so the header row takes no room until it is pulled.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));

		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderContainer.addView(mHeaderContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));

		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A sixth of the header height between spinner and text, e.g. 20 px for a 120 px header.
		progressParams.rightMargin = mHeaderHeight / 6;
		mHeaderContent.addView(mHeaderProgress, progressParams);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderContent.addView(texts, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mHeaderHint = new TextView(context);
		texts.addView(mHeaderHint);

		mHeaderTimeRow = new LinearLayout(context);
		mHeaderTimeRow.setOrientation(LinearLayout.HORIZONTAL);
		TextView timeLabel = new TextView(context);
		timeLabel.setText(R.string.xlistview_header_last_time);
		timeLabel.setTextSize(12);
		mHeaderTimeRow.addView(timeLabel);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderTimeRow.addView(mHeaderTime);
		// Shown once a screen has set a time.
		mHeaderTimeRow.setVisibility(View.GONE);
		texts.addView(mHeaderTimeRow);

		setHeaderState(STATE_NORMAL);
		// Added during construction, so the header is always position 0 whatever adapter is set
		// later.
		addHeaderView(mHeaderView);
	}

	private void initFooter(Context context, float density) {
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		int padding = (int) (10 * density);
		mFooterContent.setPadding(padding, padding, padding, padding);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressParams.rightMargin = padding;
		mFooterContent.addView(mFooterProgress, progressParams);

		mFooterHint = new TextView(context);
		mFooterContent.addView(mFooterHint);
		setFooterState(STATE_NORMAL);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the first adapter, so it is always the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
			// Hides the footer content at once if load-more was already turned off or
			// setMore(false) came first.
			updateFooter();
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * Turns the pull-down refresh on or off. The header row stays at position 0 either way.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the content's size; the pull itself is blocked because onTouchEvent
		// checks mEnablePullRefresh.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Turns load-more on or off. Turning it on offers more pages again (a new first page), except
	 * when setMore was called while handling the same result: then that answer stands.
	 */
	public void setPullLoadEnable(boolean enable) {
		// Example: setMore(false) then setPullLoadEnable(true) in one callback leaves mMore false;
		// the same setPullLoadEnable(true) in a later message sets it back to true.
		if (enable && !mMoreJustSet) {
			mMore = true;
		}
		mEnablePullLoad = enable;
		updateFooter();
	}

	/**
	 * false: there are no more pages, so the footer hides and no longer starts a load.
	 */
	public void setMore(boolean more) {
		mMore = more;
		mMoreJustSet = true;
		// Removing before posting keeps a single pending clear however often setMore() is called.
		mHandler.removeCallbacks(mClearMoreJustSet);
		mHandler.post(mClearMoreJustSet);
		updateFooter();
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
		mHeaderTimeRow.setVisibility(View.VISIBLE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// mPullRefreshing is cleared first so resetHeaderHeight() closes the header fully
			// instead of stopping at full height.
			resetHeaderHeight();
		}
		// The hint returns to normal even when no refresh was running.
		setHeaderState(STATE_NORMAL);
	}

	public void stopLoadMore() {
		// updateFooter() then shows the normal hint, or hides the footer if there is no more.
		mPullLoading = false;
		updateFooter();
	}

	/**
	 * Ends both the refresh and the load-more state and records the update time.
	 */
	public void onLoad() {
		stopRefresh();
		stopLoadMore();
		// Also makes the time row visible.
		setRefreshTime("刚刚");
	}

	/**
	 * Loads the next page as if the footer had been pulled: shows the footer loading and calls
	 * onLoadMore(), unless load-more is off, there is no more, or a load is running.
	 */
	public void startLoadMore() {
		// The mPullLoading check keeps onLoadMore() from being called again while a load is still
		// running.
		if (!canLoadMore() || mPullLoading) {
			return;
		}
		// Set before the listener runs, so a listener that calls stopLoadMore() at once ends the
		// load properly.
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private boolean canLoadMore() {
		return mEnablePullLoad && mMore;
	}

	private void updateFooter() {
		// A running load keeps the footer visible even after load-more was turned off or
		// setMore(false) arrived.
		if (canLoadMore() || mPullLoading) {
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(mPullLoading ? STATE_LOADING : STATE_NORMAL);
		} else {
			// The margin is cleared so a hidden footer leaves no pulled gap behind it.
			setFooterBottomMargin(0);
			mFooterContent.setVisibility(View.GONE);
		}
	}

	private void setHeaderState(int state) {
		// Called on every move while pulling; the same-state check avoids resetting the text each
		// time.
		if (state == mHeaderState) {
			return;
		}
		mHeaderState = state;
		switch (state) {
		case STATE_READY:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_LOADING:
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			break;
		}
	}

	private void setFooterState(int state) {
		switch (state) {
		case STATE_READY:
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.xlistview_footer_hint_ready);
			break;
		case STATE_LOADING:
			mFooterProgress.setVisibility(View.VISIBLE);
			// The footer's loading state uses the header's loading string.
			mFooterHint.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			break;
		}
	}

	private int getVisibleHeaderHeight() {
		// Returns the height last set through the layout params, not the measured height.
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeaderHeight(int height) {
		// Clamped so pushing a closed header further up cannot make the height negative.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// The delta is already divided by OFFSET_RADIO, e.g. a 90 px finger move arrives as 50 and
		// grows the header by 50 px.
		setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
		// The hint follows the height only while no refresh runs: with a 120 px header, 130 px
		// shows READY and 110 px shows NORMAL.
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(getVisibleHeaderHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at its first row so the growing header stays in view.
		setSelection(0);
	}

	/**
	 * Springs the header back: fully closed, or to its full height while a refresh runs.
	 */
	private void resetHeaderHeight() {
		int height = getVisibleHeaderHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header at or below full height stays where it is.
		if (mPullRefreshing && height <= mHeaderHeight) {
			return;
		}
		int finalHeight = 0;
		// While refreshing, a header pulled past full height springs back to full height, e.g.
		// from 200 px to 120 px, a change of -80; otherwise it closes to 0.
		if (mPullRefreshing && height > mHeaderHeight) {
			finalHeight = mHeaderHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// The Scroller only computes values; invalidate() leads to computeScroll(), which applies
		// them frame by frame.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The delta is positive when the finger moves up, so pulling up grows the margin.
		int margin = getFooterBottomMargin() + (int) delta;
		setFooterBottomMargin(margin);
		if (!mPullLoading) {
			// While a load runs the footer keeps its loading state; otherwise, e.g. with a 100 px
			// threshold, 110 px shows READY and 90 px NORMAL.
			setFooterState(margin > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
		}
	}

	private void resetFooterHeight() {
		int margin = getFooterBottomMargin();
		if (margin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture may reach this view without an ACTION_DOWN, so the first event seen sets the
		// starting point.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Screen coordinates, measured from the last event; positive means the finger moved
			// down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes moves at the top of the list when it is already open or the finger
			// moves down, so moving back up shrinks it again; a 90 px move changes it by 50 px.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// At the last row, which is the footer, an upward move (negative deltaY) grows the
				// footer margin; once it is open, moving down shrinks it.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than DOWN and MOVE, including UP and CANCEL, ends the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Releasing a header taller than its full height starts one refresh; while one is
				// running a second release does not call onRefresh() again.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getVisibleHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs for every release at the top: while refreshing it springs to full height,
				// otherwise it closes.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// Example at density 2.0: releasing with a 120 px margin, over the 100 px
				// threshold, starts a load.
				if (getFooterBottomMargin() > mPullLoadDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Always passed on, so normal list scrolling, flings and clicks still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while an animation runs; postInvalidate() asks for another frame until the Scroller
		// is done.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setVisibleHeaderHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stored, so this list stays the registered listener and forwards every callback.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Called when the header is pulled and let go (onRefresh) and when the next page is wanted
	 * (onLoadMore).
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
