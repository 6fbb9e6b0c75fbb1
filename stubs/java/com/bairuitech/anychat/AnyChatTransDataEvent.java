/*
 * Stands in for the AnyChat SDK's data-transfer event interface (files and buffers from other users),
 * with exactly the methods the app implements.
 */
package com.bairuitech.anychat;

public interface AnyChatTransDataEvent {
	public void OnAnyChatTransFile(int dwUserid, String FileName, String TempFilePath,
			int dwFileLength, int wParam, int lParam, int dwTaskId);

	public void OnAnyChatTransBuffer(int dwUserid, byte[] lpBuf, int dwLen);

	public void OnAnyChatTransBufferEx(int dwUserid, byte[] lpBuf, int dwLen, int wParam,
			int lParam, int dwTaskId);

	public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen);
}
