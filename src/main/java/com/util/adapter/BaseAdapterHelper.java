/*
 * Wraps one inflated list row for QuickAdapter. get() reuses the holder found in a recycled row's
 * tag, or inflates a new row and ties a new holder to it. The chainable setters fetch children
 * through a per-holder id cache before changing them. Holder and row stay one-to-one through the
 * tag, so a recycled row is always refilled through the same holder and cache.
 */
package com.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The app's row holder of QuickAdapter: it holds one row view, finds its
 * children once, and offers chainable setters for them.
 */
public class BaseAdapterHelper {

	private final View convertView;
	private final SparseArray<View> views = new SparseArray<View>();

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot false leaves adding the row to the ListView, while parent still supplies
		// its layout params.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get() depends on this tag to find the holder again when the row comes back as
		// convertView.
		convertView.setTag(this);
	}

	/** The holder of a recycled row, or a new row inflated from layoutId. */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
		// A recycled row carrying any other tag is ignored, and a fresh row is inflated.
		if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
			return (BaseAdapterHelper) convertView.getTag();
		}
		return new BaseAdapterHelper(context, parent, layoutId);
	}

	View getView() {
		return convertView;
	}

	public <T extends View> T getView(int viewId) {
		return retrieveView(viewId);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T retrieveView(int viewId) {
		// The cache belongs to this holder, so a view of one row is never handed out for another
		// row.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked, so an id naming the wrong widget type fails with
		// ClassCastException in the calling setter.
		return (T) view;
	}

	public BaseAdapterHelper setText(int viewId, String value) {
		TextView view = retrieveView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
		ImageView view = retrieveView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	/** A null bitmap clears the image. */
	public BaseAdapterHelper setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView view = retrieveView(viewId);
		view.setImageBitmap(bitmap);
		return this;
	}

	public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
		View view = retrieveView(viewId);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

	/** true shows the view, false hides it (GONE). */
	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		View view = retrieveView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}
}
