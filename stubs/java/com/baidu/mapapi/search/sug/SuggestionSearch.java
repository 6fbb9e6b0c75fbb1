/*
 * Stand-in for the Baidu map SDK's SuggestionSearch (com.baidu.mapapi.search.sug). The real search
 * asks the map maker's place service, which can't be had: every request is answered with the typed
 * keyword itself as the one suggestion, in the requested city at this device's place, delivered to the listener on the
 * main looper as the real answer would arrive.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class SuggestionSearch {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (option == null || option.keyword == null) {
			return false;
		}
		final SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
		info.key = option.keyword;
		info.city = option.city;
		// The point and district come from LocationService.current rather than from the keyword.
		// Before any fix they stay null. In the SDK's answer each suggestion carries the place it
		// names.
		BDLocation here = LocationService.current;
		if (here != null) {
			info.district = here.getDistrict();
			info.pt = new LatLng(here.getLatitude(), here.getLongitude());
		}
		final ArrayList<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
		if (option.keyword.trim().length() > 0) {
			list.add(info);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(new SuggestionResult(list));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		mainHandler.removeCallbacksAndMessages(null);
	}
}
