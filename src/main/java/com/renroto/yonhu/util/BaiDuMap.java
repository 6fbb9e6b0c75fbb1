/*
 * Computes the haversine great-circle distance on a sphere of radius EARTH_RADIUS, with no
 * ellipsoid correction.
 */
package com.renroto.yonhu.util;

/**
 * Distances between map points given in degrees.
 */
public class BaiDuMap {

	/** Mean radius of the earth in metres. */
	private static final double EARTH_RADIUS = 6371000.0;

	/**
	 * Great-circle distance in metres between two points, each given longitude first. For
	 * example, one degree of latitude along a meridian gives about 111195 m.
	 */
	public static double GetShortDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat2 - radLat1;
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(radLat1)
				* Math.cos(radLat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Math.min keeps rounding from pushing sqrt(h) just above 1 for nearly opposite points,
		// where asin would return NaN.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}
}
