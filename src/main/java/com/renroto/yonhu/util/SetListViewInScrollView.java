/*
 * Measures every adapter row off screen and writes the summed height into the list's layout
 * params, which takes effect on the next layout pass.
 */
package com.renroto.yonhu.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The app's list sizer: a list inside a ScrollView is given the height of
 * all its rows (headers and footers included) plus the dividers, so that every row shows.
 */
public class SetListViewInScrollView {

	public static void setList(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		// Before the first layout the width is 0, so rows are then measured with no width limit,
		// and wrapped text may measure shorter than it will draw.
		int widthSpec = width > 0
				? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int count = adapter.getCount();
		int total = 0;
		for (int i = 0; i < count; i++) {
			View row = adapter.getView(i, null, listView);
			if (row.getLayoutParams() == null) {
				// measure reads the row's layout params, so a freshly inflated row without any
				// gets match-width, wrap-height ones.
				row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			row.measure(widthSpec, heightSpec);
			total += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		if (lp == null) {
			return;
		}
		lp.height = total + listView.getDividerHeight() * Math.max(count - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(lp);
	}
}
