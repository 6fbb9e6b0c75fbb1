/*
 * Stands in for the AnyChat SDK's user-information event interface (friend list and friend status),
 * with exactly the methods the app implements.
 */
package com.bairuitech.anychat;

public interface AnyChatUserInfoEvent {
	public void OnAnyChatUserInfoUpdate(int dwUserId, int dwType);

	public void OnAnyChatFriendStatus(int dwUserId, int dwStatus);
}
