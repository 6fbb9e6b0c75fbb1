/*
 * Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map): a point of interest that was
 * tapped on the map. The app only receives it in OnMapClickListener.onMapPoiClick and reads
 * nothing from it.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
