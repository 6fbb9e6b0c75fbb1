/*
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location): receives the
 * location fixes of a LocationService.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
