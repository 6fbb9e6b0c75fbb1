/*
 * Stands in for the AnyChat SDK's Java-layer video display helper (AnyChatCoreSDK.mVideoHelper). No
 * video is drawn: it hands out one display slot and remembers which user is bound to it.
 */
package com.bairuitech.anychat;

import android.view.SurfaceHolder;

public class AnyChatVideoHelper {
	private SurfaceHolder mHolder;
	private int mUserId = -1;

	public int bindVideo(SurfaceHolder holder) {
		mHolder = holder;
		return 0;
	}

	/**
	 * The index is ignored: there is only the one slot.
	 */
	public void SetVideoUser(int index, int userId) {
		mUserId = userId;
	}
}
