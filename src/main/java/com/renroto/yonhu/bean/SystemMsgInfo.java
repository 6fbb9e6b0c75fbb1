/*
 * A system message with its time and content; the no-argument constructor leaves both null. read
 * starts true, so a message built by either constructor counts as read until setRead(false) marks
 * it unread.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemMsgInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;//时间
	private String content;//内容
	private boolean read = true;//是否已读，未读的显示角标

	public SystemMsgInfo() {
	}

	public SystemMsgInfo(String time, String content) {
		this.time = time;
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isRead() {
		return read;
	}

	/**
	 * Returns this bean, so that a new message can be marked and added in one expression.
	 */
	public SystemMsgInfo setRead(boolean read) {
		this.read = read;
		return this;
	}

}
