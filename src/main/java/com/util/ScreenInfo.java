package com.util;

/**
 * 屏幕信息
 */
public class ScreenInfo {
	/**
	 * Static and never set here, so it stays zero until other code assigns the screen size.
	 */
	public static int HEIGHT;//屏幕高度
	public static int WIDTH;//屏幕宽度
}
