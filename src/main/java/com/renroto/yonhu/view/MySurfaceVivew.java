/*
 * The app's MySurfaceVivew: the SurfaceView of the video call layout
 * (local and remote video). The video code uses only SurfaceView behaviour.
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Adds no behavior; the constructors only pass their arguments to SurfaceView.
 */
public class MySurfaceVivew extends SurfaceView {

	public MySurfaceVivew(Context context) {
		super(context);
	}

	public MySurfaceVivew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySurfaceVivew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
