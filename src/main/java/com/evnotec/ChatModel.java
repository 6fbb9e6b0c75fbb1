/*
 * The app's ChatModel, written from what ChatAdapter reads.
 */
package com.evnotec;

/**
 * One row of ChatAdapter: who sent it, and either its text or the path of its image.
 */
public class ChatModel {
	private int userid;
	private String msg;
	private String path;

	/**
	 * Leaves userid at 0 and both strings null.
	 */
	public ChatModel() {
	}

	/**
	 * Only this constructor sets userid, so the sender stays fixed for the row. The text and the
	 * path can still be changed through their setters.
	 */
	public ChatModel(int userid, String msg, String path) {
		this.userid = userid;
		this.msg = msg;
		this.path = path;
	}

	public int getUserid() {
		return userid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
