/*
 * Stands in for the AnyChat SDK's business-object event interface, with exactly the method the app
 * implements.
 */
package com.bairuitech.anychat;

public interface AnyChatObjectEvent {
	public void OnAnyChatObjectEvent(int dwObjectType, int dwObjectId, int dwEventType,
			int dwParam1, int dwParam2, int dwParam3, int dwParam4, String strParam);
}
