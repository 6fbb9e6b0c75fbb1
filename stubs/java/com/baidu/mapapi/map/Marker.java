/*
 * Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): a marker placed on a BaiduMap.
 * Nothing is drawn; it keeps its position, icon and extra bundle.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {

	private final LatLng position;
	private final BitmapDescriptor icon;
	private final Bundle extraInfo;

	Marker(MarkerOptions options) {
		this.position = options.position;
		this.icon = options.icon;
		this.extraInfo = options.extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}
}
