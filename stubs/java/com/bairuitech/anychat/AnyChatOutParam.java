/*
 * Stands in for the AnyChat SDK's output parameter holder. TransFile stores the task id of the
 * transfer in it.
 */
package com.bairuitech.anychat;

public class AnyChatOutParam {
	private int intValue = 0;

	public AnyChatOutParam() {
	}

	void SetIntValue(int value) {
		intValue = value;
	}
}
