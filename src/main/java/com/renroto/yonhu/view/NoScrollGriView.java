/*
 * The app's NoScrollGriView: a GridView that measures all of its cells, so
 * it shows every cell inside a ScrollView instead of scrolling on its own.
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGriView extends GridView {

	public NoScrollGriView(Context context) {
		super(context);
	}

	public NoScrollGriView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGriView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the GridView measure every row and take their total
		// height; the shift keeps the size inside the 30 bits a MeasureSpec leaves beside its two
		// mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
