/*
 * Stands in for the AnyChat SDK's video-call event interface (request, reply, start and finish of a
 * call), with exactly the method the app implements.
 */
package com.bairuitech.anychat;

public interface AnyChatVideoCallEvent {
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode,
			int dwFlags, int dwParam, String userStr);
}
