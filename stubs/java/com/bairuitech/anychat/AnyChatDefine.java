/*
 * Stands in for the AnyChat SDK's constant definitions: only the video-call event types and call
 * flags that the app's chat glue passes to and reads from VideoCallControl.
 */
package com.bairuitech.anychat;

public class AnyChatDefine {
	/** Video-call event types (dwEventType). */
	public static final int VIDEOCALL_EVENT_REQUEST = 1;
	public static final int VIDEOCALL_EVENT_REPLY = 2;
	public static final int VIDEOCALL_EVENT_START = 3;
	public static final int VIDEOCALL_EVENT_FINISH = 4;

	/** Call flags (dwFlags): which media the call carries. */
	public static final int VIDEOCALL_FLAGS_AUDIO = 1;
	public static final int VIDEOCALL_FLAGS_VIDEO = 2;
}
