package com.util;

/**
 * The app's video-call settings.
 */
public class ConfigEntity {

	/** Not 0: the local preview surface takes pushed buffers (SURFACE_TYPE_PUSH_BUFFERS). */
	public int videoOverlay = 0;
}
