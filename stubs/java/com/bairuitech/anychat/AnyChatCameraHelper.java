/*
 * Stands in for the AnyChat SDK's Java-layer camera capture helper (AnyChatCoreSDK.mCameraHelper).
 * No camera is opened: it reports no cameras and ignores the preview surface.
 */
package com.bairuitech.anychat;

import android.content.Context;
import android.view.SurfaceHolder;

public class AnyChatCameraHelper implements SurfaceHolder.Callback {
	private Context mContext;
	private int selectedIndex = 0;

	public void SetContext(Context context) {
		mContext = context;
	}

	public int GetCameraNumber() {
		return 0;
	}

	public void SelectVideoCapture(int index) {
		selectedIndex = index;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
