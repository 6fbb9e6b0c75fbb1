/*
 * Caches each child of a list row by id in a SparseArray kept as the row's tag, so findViewById
 * runs once per id and row.
 */
package com.util;

import android.util.SparseArray;
import android.view.View;

/**
 * The app's row-view lookup: the child views of a list row are found once
 * and kept in a SparseArray in the row's tag.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> views = (SparseArray<View>) convertView.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		// A missing id is cached as null, so it is searched for again on every call.
		View child = views.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			views.put(id, child);
		}
		return (T) child;
	}
}
