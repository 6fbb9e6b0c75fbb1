/*
 * Stand-in for the Baidu map SDK's CoordinateConverter (com.baidu.mapapi.utils): converts a point
 * from another coordinate system to the map's. No map projection is rebuilt here, so convert()
 * gives the source point unchanged.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

	public enum CoordType {
		GPS, COMMON
	}

	private LatLng coord;

	/**
	 * The type is ignored here; in the SDK it selects the conversion that convert() applies.
	 */
	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng latLng) {
		this.coord = latLng;
		return this;
	}

	public LatLng convert() {
		return coord;
	}
}
