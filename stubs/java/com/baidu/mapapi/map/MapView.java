/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): the view that shows a map. It is
 * an empty FrameLayout, so layouts can hold it; no tiles are loaded or drawn. getMap() gives its
 * BaiduMap, which keeps markers, info window and status in memory.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();
	private boolean zoomControlsShown = true;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Only records the flag, since this view has no zoom buttons; the SDK's MapView shows or hides
	 * its zoom controls.
	 */
	public void showZoomControls(boolean show) {
		this.zoomControlsShown = show;
	}

	/** The map's lifecycle, forwarded by its activity; there is nothing to pause or release here. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
