/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location.BDLocation): one location
 * fix (type, coordinates in degrees, address). The app only compares the type with the two
 * constants below.
 */
package com.baidu.location;

public class BDLocation {

	/** A fix from satellite positioning. */
	public static final int TypeGpsLocation = 61;
	/** A fix from the network (cells, Wi-Fi). */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final Address address;

	public BDLocation(int locType, double latitude, double longitude, Address address) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public Address getAddress() {
		return address;
	}

	public String getCity() {
		return address != null ? address.city : null;
	}

	public String getDistrict() {
		return address != null ? address.district : null;
	}
}
