/*
 * Backs a ListView with an in-memory item list. getView gets a row holder from BaseAdapterHelper,
 * lets the subclass's convert fill it for the item, and returns the holder's row. Every mutator
 * changes the list and then calls notifyDataSetChanged so the list redraws.
 */
package com.util.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's generic list adapter: one row layout, rows filled by
 * convert(helper, item); every change to the items redraws the list.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final int layoutResId;
	protected final List<T> data = new ArrayList<T>();

	public QuickAdapter(Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
	}

	/** Fills one row from its item. */
	protected abstract void convert(BaseAdapterHelper helper, T item);

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not per item, and hasStableIds keeps BaseAdapter's default of false.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
		convert(helper, getItem(position));
		return helper.getView();
	}

	public void addAll(List<T> items) {
		// A null list adds nothing but still triggers a redraw.
		if (items != null) {
			data.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	public void set(int index, T item) {
		data.set(index, item);
		notifyDataSetChanged();
	}

	public void set(T oldItem, T newItem) {
		// indexOf compares with equals, so only the first equal item is replaced. An absent item
		// changes nothing and causes no redraw.
		int index = data.indexOf(oldItem);
		if (index >= 0) {
			set(index, newItem);
		}
	}
}
