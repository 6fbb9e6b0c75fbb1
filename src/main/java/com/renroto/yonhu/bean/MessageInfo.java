/*
 * Holds one message with title, body, creation time and type. It has only getters, so its content
 * cannot be changed through this class.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageinfotitle;//标题
	private String messageinfodesc;//内容
	private String messageinfocreatetime;//时间
	private int messageinfotype;//类型 1-4

	public String getMessageinfotitle() {
		return messageinfotitle;
	}

	public String getMessageinfodesc() {
		return messageinfodesc;
	}

	public String getMessageinfocreatetime() {
		return messageinfocreatetime;
	}

	public int getMessageinfotype() {
		return messageinfotype;
	}

}
