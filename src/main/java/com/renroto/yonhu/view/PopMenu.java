/*
 * The app's PopMenu: the drop-down list under a filter button. While it is
 * open the button's arrow points up and, in show mode 1, the mask view dims the screen behind.
 * The row that matches the button's current text (or the initial index) is marked. A tap reports
 * the row's index and closes the list.
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup and its list are built once in the constructor and reused for every showAsDropDown;
 * items are only ever appended, and selected decides which row is highlighted.
 */
public class PopMenu {

	private final Context context;
	private final PopupWindow popupWindow;
	private final List<String> items = new ArrayList<String>();
	private final ItemAdapter adapter = new ItemAdapter();
	private final View maskView;
	private final ImageView arrow;
	private final TextView label;
	/**
	 * An index outside the item range highlights no row.
	 */
	private int selected;
	private int show = 1;
	private OnPopupItemClickListener listener;

	/**
	 * @param width the list's width in pixels
	 * @param maskView the dimming view behind the list, or null
	 * @param arrow the filter button's arrow, or null
	 * @param label the filter button's text, or null
	 * @param initial the index marked when the label matches no row
	 */
	public PopMenu(Context context, int width, View maskView, ImageView arrow, TextView label,
			int initial) {
		this.context = context;
		this.maskView = maskView;
		this.arrow = arrow;
		this.label = label;
		this.selected = initial;

		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// selected is updated before dismissing so a reopened list marks this row; dismiss
				// runs onDismiss, which resets the arrow and mask before the listener is called.
				selected = position;
				popupWindow.dismiss();
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});

		// The fourth argument makes the popup focusable; with a background drawable and outside
		// touches allowed, a touch outside closes the list.
		popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		// Every way of closing (a row tap, an outside touch, back) resets the arrow and mask here.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setOpen(false);
			}
		});
	}

	/**
	 * Show mode: 1 dims the screen with the mask view while the list is open; any other value
	 * leaves the screen as it is.
	 */
	public void setShow(int show) {
		this.show = show;
	}

	public void addItems(String[] newItems) {
		// Items are appended and duplicates are kept; showAsDropDown then matches the first
		// duplicate.
		for (int i = 0; i < newItems.length; i++) {
			items.add(newItems[i]);
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnPopMenuItemClickListener(OnPopupItemClickListener listener) {
		this.listener = listener;
	}

	public void showAsDropDown(View anchor) {
		if (label != null) {
			// Only an exact match counts: with items {"All","Week"} and label "Week", selected
			// becomes 1; with label "Custom" it keeps the initial index or the last tapped row.
			int index = items.indexOf(label.getText().toString());
			if (index >= 0) {
				selected = index;
			}
		}
		// Notifying redraws the rows so the highlight follows the new selection.
		adapter.notifyDataSetChanged();
		popupWindow.showAsDropDown(anchor);
		setOpen(true);
	}

	private void setOpen(boolean open) {
		if (show == 1 && maskView != null) {
			maskView.setVisibility(open ? View.VISIBLE : View.GONE);
		}
		if (arrow != null) {
			// The arrow turns 180 degrees while open and back to 0 on close.
			arrow.setRotation(open ? 180 : 0);
		}
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView always comes from this adapter, which only returns TextViews, so the
			// cast holds.
			TextView text = (TextView) convertView;
			if (text == null) {
				// Padding is given in dp and turned into pixels: at density 2, 15 becomes 30 px
				// and 12 becomes 24 px; setTextSize takes sp.
				float density = context.getResources().getDisplayMetrics().density;
				text = new TextView(context);
				int padH = (int) (15 * density);
				int padV = (int) (12 * density);
				text.setPadding(padH, padV, padH, padV);
				text.setTextSize(15);
				text.setSingleLine(true);
			}
			text.setText(items.get(position));
			// The selected row is drawn in color_blue, every other row in color_tx.
			text.setTextColor(context.getResources().getColor(
					position == selected ? R.color.color_blue : R.color.color_tx));
			return text;
		}
	}

	public interface OnPopupItemClickListener {
		void onItemClick(int index);
	}
}
