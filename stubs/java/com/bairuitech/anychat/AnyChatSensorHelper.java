/*
 * Stands in for the AnyChat SDK's orientation sensor helper (AnyChatCoreSDK.mSensorHelper). There is no
 * camera to rotate, so it only keeps the context it is given.
 */
package com.bairuitech.anychat;

import android.content.Context;

public class AnyChatSensorHelper {
	private Context mContext;

	public void InitSensor(Context context) {
		mContext = context;
	}
}
