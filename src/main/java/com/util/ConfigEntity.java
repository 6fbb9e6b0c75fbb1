package com.util;

/**
 * Stands in for the app's missing video-call settings.
 */
public class ConfigEntity {

	/** Not 0: the local preview surface takes pushed buffers (SURFACE_TYPE_PUSH_BUFFERS). */
	public int videoOverlay = 0;
}
