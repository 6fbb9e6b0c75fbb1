/*
 * The app's CustomListView: a layout that places the views of an adapter
 * side by side and wraps them into further rows when a row is full (the habit tags). The gaps
 * between items and rows are set with setDividerWidth and setDividerHeight. It rebuilds its items
 * whenever the adapter's data change, and reports a tap on an item with its position (the
 * AdapterView argument is null).
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Children are created only in rebuild(); onMeasure and onLayout walk them in the same order with
 * the same wrapping rule, so rows in layout match the rows that were measured.
 */
public class CustomListView extends ViewGroup {

	private BaseAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private int mDividerWidth = 0;
	private int mDividerHeight = 0;

	/**
	 * Any data change rebuilds every child instead of updating single positions.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(BaseAdapter adapter) {
		// The old adapter is unregistered so its later changes no longer rebuild this view;
		// rebuild() then runs at once, leaving no children when the adapter is null.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		rebuild();
	}

	/** Horizontal gap between items, in pixels. */
	public void setDividerWidth(int width) {
		mDividerWidth = width;
		requestLayout();
	}

	/** Vertical gap between rows, in pixels. */
	public void setDividerHeight(int height) {
		mDividerHeight = height;
		requestLayout();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Asks the adapter for every item again, handing back the previous view at each position.
	 */
	private void rebuild() {
		// Children are gathered before removeAllViews and passed back by index as convertView, so
		// an adapter that reuses convertView keeps the same view objects.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Each click listener captures its own position; getItemId is read at tap time, so it
			// reflects the adapter's data at that moment.
			final int position = i;
			View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
			// This replaces any click listener the adapter set on the item view.
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(null, v, position,
								mAdapter.getItemId(position));
					}
				}
			});
			addView(child);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width no row break ever happens and all items stay on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int widest = 0;
		int totalHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The lineWidth > 0 check keeps an item wider than maxWidth on a row of its own
			// instead of leaving an empty row. Example: maxWidth 300, divider 10, items 120 wide:
			// 120, then 250, then 250 + 10 + 120 = 380 > 300, so the third item starts row two and
			// widest becomes 250.
			if (lineWidth > 0 && lineWidth + mDividerWidth + w > maxWidth) {
				// Full: the item starts the next row.
				widest = Math.max(widest, lineWidth);
				totalHeight += lineHeight + mDividerHeight;
				lineWidth = w;
				lineHeight = h;
			} else {
				lineWidth += (lineWidth > 0 ? mDividerWidth : 0) + w;
				lineHeight = Math.max(lineHeight, h);
			}
		}
		// The last row is not closed inside the loop, so it is added here without a trailing
		// divider.
		widest = Math.max(widest, lineWidth);
		totalHeight += lineHeight;
		// resolveSize makes an EXACTLY spec win and caps the size at an AT_MOST spec.
		int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child positions are relative to this view, so the right limit is measured from its own
		// left edge.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// After the first item, x already includes the divider, so this is the same test as
			// onMeasure's lineWidth + divider + w > maxWidth, given the same inner width.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mDividerHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			// A divider is added after every item; a row break resets x, so the trailing divider
			// never counts.
			x += w + mDividerWidth;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
