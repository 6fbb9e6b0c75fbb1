/*
 * The app's ConsultChat, written from what its callers read and write: the chat message
 * sent to and received from the doctor.
 */
package com.evnotec;

/**
 * One chat message of a consultation, sent to the doctor as the content of a BaseData
 * ("sendMsg"). The field names are the JSON names on the wire.
 */
public class ConsultChat {
	/** The text, or for an image or voice message the file name only. */
	private String msg;
	/**
	 * Chat ids and names of the sender and the receiver. targetId and msgType have no getters
	 * here, but Gson still writes them from the fields.
	 */
	private int sendId;
	private String sendName;
	private int targetId;
	private String targetName;
	/**
	 * Kept as a String. EvnoTec uses it as the key under which the end time of a finished
	 * consultation is saved, and as the extra its notification carries.
	 */
	private String userinterrogationid;
	/** 2 on messages the patient sends; -1 means the consultation has ended. */
	private int type;
	/** 1 text, 2 image, 3 voice. */
	private int msgType;
	/** When type is -1, the time the consultation ended. */
	private String sendTime;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getSendId() {
		return sendId;
	}

	public void setSendId(int sendId) {
		this.sendId = sendId;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getUserinterrogationid() {
		return userinterrogationid;
	}

	public void setUserinterrogationid(String userinterrogationid) {
		this.userinterrogationid = userinterrogationid;
	}

	/**
	 * EvnoTec checks this for -1 to record the end time. Any other value only raises the
	 * new-message notification.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
