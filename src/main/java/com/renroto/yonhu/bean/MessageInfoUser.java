/*
 * Links one MessageInfo to its read state for a user; only the state can change, so marking a
 * message read changes this object alone.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 用户的消息
 */
public class MessageInfoUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private MessageInfo messageInfo;//消息
	private int state;//是否已读

	public MessageInfo getMessageInfo() {
		return messageInfo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
