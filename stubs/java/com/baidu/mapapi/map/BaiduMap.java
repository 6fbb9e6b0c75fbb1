/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): the map controller of a
 * MapView. No map is drawn. The markers and the shown info window are kept in memory so that
 * tests can read them back. The map itself never fires a click; a test calls performMarkerClick,
 * which reaches the app's listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private MapStatus mapStatus = new MapStatus(null, 12);
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	/**
	 * Takes only MarkerOptions and returns a Marker, unlike the Baidu SDK, whose addOverlay takes
	 * any OverlayOptions and returns an Overlay.
	 */
	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	/** Moves the map; the parts the update leaves open keep their present value. */
	public void setMapStatus(MapStatusUpdate update) {
		MapStatus next = update.status;
		LatLng target = next.target != null ? next.target : mapStatus.target;
		float zoom = Float.isNaN(next.zoom) ? mapStatus.zoom : next.zoom;
		mapStatus = new MapStatus(target, zoom);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow window) {
		this.infoWindow = window;
	}

	public void hideInfoWindow() {
		this.infoWindow = null;
	}

	/** The info window now shown, or null. */
	public InfoWindow getShownInfoWindow() {
		return infoWindow;
	}

	/** The markers now on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/**
	 * For tests: a tap on the marker at the given index of getMarkers(). Returns what the app's
	 * OnMarkerClickListener returns, or false when none is set.
	 */
	public boolean performMarkerClick(int index) {
		Marker marker = markers.get(index);
		if (markerClickListener == null) {
			return false;
		}
		return markerClickListener.onMarkerClick(marker);
	}
}
