/*
 * Stand-in for the Baidu map SDK's SuggestionResult (com.baidu.mapapi.search.sug): the answer of a
 * place-suggestion search, a list of SuggestionInfo. SuggestionInfo is Parcelable because the app
 * returns a picked place through an Intent extra.
 */
package com.baidu.mapapi.search.sug;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the given suggestions, an empty list for null; SuggestionInfo writes its four strings then
 * its point to a Parcel and reads them back in that order.
 */
public class SuggestionResult {

	private final List<SuggestionInfo> suggestions;

	public SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions != null ? suggestions : new ArrayList<SuggestionInfo>();
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	public static class SuggestionInfo implements Parcelable {

		public String key;
		public String city;
		public String district;
		public String uid;
		public LatLng pt;

		public SuggestionInfo() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(key);
			dest.writeString(city);
			dest.writeString(district);
			dest.writeString(uid);
			dest.writeParcelable(pt, flags);
		}

		public static final Parcelable.Creator<SuggestionInfo> CREATOR = new Parcelable.Creator<SuggestionInfo>() {
			@Override
			public SuggestionInfo createFromParcel(Parcel source) {
				SuggestionInfo info = new SuggestionInfo();
				info.key = source.readString();
				info.city = source.readString();
				info.district = source.readString();
				info.uid = source.readString();
				info.pt = source.readParcelable(LatLng.class.getClassLoader());
				return info;
			}

			@Override
			public SuggestionInfo[] newArray(int size) {
				return new SuggestionInfo[size];
			}
		};
	}
}
