/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): the image of a marker.
 * Nothing is drawn; it keeps what it was made from (a drawable resource id or a view) so that a
 * test can read it back.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

	private final int resourceId;
	private final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/** The drawable resource id it was made from, or 0 when it was made from a view. */
	public int getResourceId() {
		return resourceId;
	}

	/** The view it was made from, or null when it was made from a resource. */
	public View getView() {
		return view;
	}
}
