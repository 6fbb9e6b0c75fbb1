package com.renroto.wxpay;

/**
 * WeChat settings, and the hand-over between the appeal and evaluation screens and the service
 * detail screen.
 */
public class Constants {

	/** The app id registered with WeChat (the same placeholder that AppRegister registers). */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/** "1" after an appeal or an evaluation was accepted by the server. */
	public static String back = "";

	/** The text of the evaluation just sent. */
	public static String evaluateStr = "";

	/** The rating of the evaluation just sent. */
	public static float evaluateRaBar = 0;
}
