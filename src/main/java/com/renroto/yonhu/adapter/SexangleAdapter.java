/*
 * The app's SexangleAdapter: the hexagon tags of the living-habit screen,
 * one per SysDict label, shown in a CustomListView. Position 0 is the "暂无" (none) tag. vi == -1
 * means "none" is chosen: only tag 0 is marked. Otherwise (vi == 0) a tag is marked when its
 * SysDict has I == 1.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.SysDict;
import com.renroto.yonhu.view.CustomListView;

import java.util.List;

public class SexangleAdapter extends BaseAdapter {

	/** The hexagon outline in a 100 x 60 box; the drawable stretches it to the tag. */
	private static final float SHAPE_W = 100f;
	private static final float SHAPE_H = 60f;

	private final Context context;
	private final List<SysDict> list;
	/**
	 * Changing it through setVi redraws nothing; the tags change only when they are built again,
	 * for example through notifyCustomListView.
	 */
	private int vi = 0;

	public SexangleAdapter(Context context, List<SysDict> list) {
		this.context = context;
		this.list = list;
	}

	public int getVi() {
		return vi;
	}

	public void setVi(int vi) {
		this.vi = vi;
	}

	/**
	 * Builds the tags of the given view again from this adapter.
	 */
	public void notifyCustomListView(CustomListView customListView) {
		customListView.setAdapter(this);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SysDict getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private boolean isChosen(int position) {
		if (position == 0) {
			return vi == -1;
		}
		return vi != -1 && list.get(position).getI() == 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		float density = context.getResources().getDisplayMetrics().density;
		// Padding, gravity, size and line mode are set only once. Text, colours and background are
		// set on every bind, since a reused tag still carries its last state.
		TextView tag = convertView instanceof TextView ? (TextView) convertView : null;
		if (tag == null) {
			tag = new TextView(context);
			tag.setGravity(Gravity.CENTER);
			tag.setTextSize(14);
			tag.setSingleLine(true);
			int padH = (int) (18 * density);
			int padV = (int) (10 * density);
			tag.setPadding(padH, padV, padH, padV);
			tag.setMinWidth((int) (70 * density));
		}
		tag.setText(list.get(position).getLabel());
		int blue = context.getResources().getColor(R.color.color_blue);
		if (isChosen(position)) {
			tag.setTextColor(Color.WHITE);
			tag.setBackgroundDrawable(hexagon(blue, Paint.Style.FILL, density));
		} else {
			tag.setTextColor(context.getResources().getColor(R.color.color_tx));
			tag.setBackgroundDrawable(hexagon(context.getResources().getColor(R.color.color_9),
					Paint.Style.STROKE, density));
		}
		return tag;
	}

	private ShapeDrawable hexagon(int color, Paint.Style style, float density) {
		Path path = new Path();
		// A stroke is drawn centred on the path, so the outline version pulls its top, bottom and
		// side tips in by 2 units to keep the line inside the box.
		float inset = style == Paint.Style.STROKE ? 2f : 0f;
		// With SHAPE_H / 3 = 20, the filled hexagon runs (20,0), (80,0), (100,30), (80,60),
		// (20,60), (0,30): a flat top and bottom with points 20 units deep at each end.
		path.moveTo(SHAPE_H / 3, inset);
		path.lineTo(SHAPE_W - SHAPE_H / 3, inset);
		path.lineTo(SHAPE_W - inset, SHAPE_H / 2);
		path.lineTo(SHAPE_W - SHAPE_H / 3, SHAPE_H - inset);
		path.lineTo(SHAPE_H / 3, SHAPE_H - inset);
		path.lineTo(inset, SHAPE_H / 2);
		path.close();
		// PathShape scales the 100 x 60 outline to the drawable's bounds, so the hexagon stretches
		// with the tag; a new drawable is made on every bind.
		ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, SHAPE_W, SHAPE_H));
		drawable.getPaint().setColor(color);
		drawable.getPaint().setStyle(style);
		drawable.getPaint().setAntiAlias(true);
		drawable.getPaint().setStrokeWidth(density);
		return drawable;
	}
}
