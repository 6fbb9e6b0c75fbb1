/*
 * Builds one styled TextView per item index on demand in getItemView, caches it in hm, and trims
 * the cache with keepItemViews as the wheel moves. A row's colour is chosen when it is made: the
 * tied wheel's current item gets the color_c resource and the others the text colour. A row
 * therefore keeps its colour until it is dropped and rebuilt, or until setCity recolours the kept
 * rows. The size and colour setters affect only rows made afterwards.
 */
package hong.specialEffects.wheel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jq.bsclient.org.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import hong.specialEffects.wheel.WheelView;

/**
 * The text adapter of the wheel picker. Subclasses give the items' texts;
 * this class makes one TextView per row that the wheel shows and keeps them in getHm(), keyed by
 * item index, so that callers can recolour or rewrite the rows on screen.
 */
public abstract class AbstractWheelTextAdapter {

	/**
	 * Default row text size in sp and default ARGB colour of rows that are not selected.
	 */
	private static final int DEFAULT_TEXT_SIZE = 16;
	private static final int DEFAULT_TEXT_COLOR = 0xFF585858;

	protected final Context context;

	private int textSize = DEFAULT_TEXT_SIZE;
	private int textColor = DEFAULT_TEXT_COLOR;
	private WheelView wheel;
	/**
	 * Filled by getItemView and trimmed by keepItemViews and clearItemViews. WheelView keeps only
	 * the indices near its current item.
	 */
	private final HashMap<Integer, TextView> hm = new HashMap<Integer, TextView>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Text of the item, or null when index is out of range. */
	public abstract CharSequence getItemText(int index);

	public abstract int getItemsCount();

	/** Text size of the rows, in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** Colour of the rows that are not selected. */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * Ties the adapter to the wheel that shows it: from now on the row of the wheel's current item
	 * is made in the highlight colour (color_c), the others in the text colour.
	 */
	public void setCity(WheelView wheel) {
		// Rows already kept are recoloured at once; rows made later get their colour in
		// getItemView.
		this.wheel = wheel;
		for (Map.Entry<Integer, TextView> entry : hm.entrySet()) {
			entry.getValue().setTextColor(colorFor(entry.getKey()));
		}
		wheel.invalidate();
	}

	/** Item index -> the TextView the wheel shows for it, for the rows now on screen. */
	public HashMap<Integer, TextView> getHm() {
		// The live map is returned, and WheelView iterates it while measuring and drawing.
		return hm;
	}

	/** The row view of the item, made on first use. */
	public TextView getItemView(int index) {
		TextView view = hm.get(index);
		if (view == null) {
			view = new TextView(context);
			float density = context.getResources().getDisplayMetrics().density;
			// Padding is 8 dp at top and bottom and 4 dp at the sides, for example 16 and 8 px at
			// density 2.
			int pad = Math.round(8 * density);
			view.setPadding(pad / 2, pad, pad / 2, pad);
			view.setGravity(Gravity.CENTER);
			view.setSingleLine(true);
			view.setEllipsize(TextUtils.TruncateAt.END);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			view.setTextColor(colorFor(index));
			CharSequence text = getItemText(index);
			// A null text gives an empty row instead of failing.
			view.setText(text == null ? "" : text);
			hm.put(index, view);
		}
		return view;
	}

	/** Keeps the rows first..last (made if missing) and drops the others. */
	public void keepItemViews(int first, int last) {
		Iterator<Integer> it = hm.keySet().iterator();
		while (it.hasNext()) {
			int index = it.next();
			// Removing through the iterator avoids a ConcurrentModificationException on the
			// HashMap's key set.
			if (index < first || index > last) {
				it.remove();
			}
		}
		// When first is greater than last, nothing is made and every row is dropped.
		for (int i = first; i <= last; i++) {
			getItemView(i);
		}
	}

	/** Drops every row, so that they are made again. */
	public void clearItemViews() {
		hm.clear();
	}

	private int colorFor(int index) {
		// With no wheel tied, every row gets the plain text colour.
		if (wheel != null && index == wheel.getCurrentItem()) {
			return context.getResources().getColor(R.color.color_c);
		}
		return textColor;
	}
}
