/*
 * The app's HorizontalListView: an AdapterView that lines its items up
 * from left to right and scrolls them sideways by dragging or flinging (the photo strips). A tap
 * on an item reports it to the OnItemClickListener with this view as the parent.
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * All children are created at once, one per adapter item. Scrolling moves no view content:
 * children are laid out again, shifted by -mCurrentX, and a data change defers the rebuild to the
 * next measure or layout pass.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by the observer and setAdapter; cleared only in rebuildChildren.
	 */
	private boolean mDataChanged = false;
	/** How far the strip is scrolled, in pixels from its start. */
	private int mCurrentX = 0;
	/**
	 * Largest allowed mCurrentX, set in onLayout and never below 0.
	 */
	private int mMaxX = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// An invalidation returns to the start, while a change keeps the scroll position;
			// onLayout clamps it afterwards.
			mCurrentX = 0;
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling; returning true makes the detector go on to report
				// scroll and fling for this gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				ViewParent parent = getParent();
				// Only mostly horizontal drags keep the parent from intercepting, so a vertically
				// scrolling parent still gets vertical drags.
				if (parent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is the old position minus the new one, positive when the finger moves
				// left: with mCurrentX 100 and a 30 px drag to the left it becomes 130.
				scrollToX(mCurrentX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				// The velocity is negated because a leftward fling (negative velocity) must raise
				// X; the limits 0 and mMaxX bound it, and computeScroll drives it frame by frame.
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Event coordinates and child bounds are both relative to this view, with the
				// scroll shift already in the child positions, so the hit test holds at any
				// scroll.
				int x = (int) e.getX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
							&& y < child.getBottom()) {
						// The child index equals the adapter position, because rebuildChildren
						// adds one child per position in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mScroller.forceFinished(true);
		mCurrentX = 0;
		// Old children are dropped here, so the new adapter is never handed views from the
		// previous one as convertView.
		removeAllViewsInLayout();
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls so that the item at position starts at the left edge, as far as the strip allows.
	 */
	@Override
	public void setSelection(int position) {
		// The target is the child's offset in the unscrolled strip: with paddingLeft 0, mCurrentX
		// 50 and the child's left at 150, the strip scrolls to 200.
		if (position >= 0 && position < getChildCount()) {
			scrollToX(getChildAt(position).getLeft() + mCurrentX - getPaddingLeft());
		}
	}

	/**
	 * Makes one child per adapter item, handing the previous child at that index back to the
	 * adapter for reuse.
	 */
	private void rebuildChildren() {
		mDataChanged = false;
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View convertView = i < old.size() ? old.get(i) : null;
			View child = mAdapter.getView(i, convertView, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Items without params wrap their width and fill the strip's height.
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// With preventRequestLayout true, adding children during measure or layout does not
			// request another layout pass.
			addViewInLayout(child, -1, lp, true);
		}
	}

	private void measureItem(View child, int contentHeight, boolean heightKnown) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// A negative width (WRAP_CONTENT or MATCH_PARENT) is measured UNSPECIFIED, so every item
		// takes its natural width and is never stretched to the strip.
		int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (lp.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (heightKnown) {
			heightSpec = MeasureSpec.makeMeasureSpec(contentHeight,
					lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY
							: MeasureSpec.AT_MOST);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			rebuildChildren();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int padV = getPaddingTop() + getPaddingBottom();
		// Only an EXACTLY height counts as known; otherwise children are measured unbounded and
		// the height becomes the tallest child plus padding, capped by resolveSize.
		boolean heightKnown = heightMode == MeasureSpec.EXACTLY;
		int contentHeight = MeasureSpec.getSize(heightMeasureSpec) - padV;
		int tallest = 0;
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureItem(child, contentHeight, heightKnown);
			tallest = Math.max(tallest, child.getMeasuredHeight());
			totalWidth += child.getMeasuredWidth();
		}
		int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		int height = heightKnown ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(tallest + padV, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			rebuildChildren();
			// Children rebuilt during layout have not been measured, so they are measured here
			// against the final height.
			int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			for (int i = 0; i < getChildCount(); i++) {
				measureItem(getChildAt(i), contentHeight, true);
			}
		}
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		// Example: three 100 px children in a 200 px inner width give mMaxX = 100.
		mMaxX = Math.max(0, totalWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
		// Clamping keeps the scroll valid after the data shrink: if mMaxX drops to 0, mCurrentX
		// becomes 0.
		mCurrentX = Math.max(0, Math.min(mCurrentX, mMaxX));
		positionChildren();
	}

	private void positionChildren() {
		// Every child is laid out, including those scrolled out of view.
		int x = getPaddingLeft() - mCurrentX;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w;
		}
	}

	private void scrollToX(int x) {
		mCurrentX = Math.max(0, Math.min(x, mMaxX));
		positionChildren();
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the fling runs; postInvalidate schedules the next
		// frame, which calls computeScroll again.
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, even those a child consumed.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}
}
