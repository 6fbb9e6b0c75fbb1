/*
 * Carries the details of one consultation call as a Serializable value, so it can travel as an
 * Intent extra: the consultation id, both parties' chat ids and names, the call kind and the
 * one-key flag. HomeActivity reads it from an extra and hands it to EvnoTec. EvnoTec turns it into
 * JSON with Gson, so these field names become the JSON keys.
 */
package com.evnotec;

import java.io.Serializable;

/**
 * 问诊通话信息
 */
public class AnyChatUd implements Serializable {

	/**
	 * Fixed, so a serialized instance still passes the version check while the fields stay as they
	 * are.
	 */
	private static final long serialVersionUID = 1L;

	private int userinterrogationId;//问诊id
	private int doctorAnychatId;//医生的视频聊天id
	private String doctorName;//医生姓名
	private int userAnychatId;//用户的视频聊天id
	private String userName;//用户姓名
	private int dhType;//0 视频 ，1 语音
	private int oneKey;//是否一键呼叫

	public int getUserinterrogationId() {
		return userinterrogationId;
	}

	public void setUserinterrogationId(int userinterrogationId) {
		this.userinterrogationId = userinterrogationId;
	}

	public void setDoctorAnychatId(int doctorAnychatId) {
		this.doctorAnychatId = doctorAnychatId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setUserAnychatId(int userAnychatId) {
		this.userAnychatId = userAnychatId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getDhType() {
		return dhType;
	}

	public void setDhType(int dhType) {
		this.dhType = dhType;
	}

	public void setOneKey(int oneKey) {
		this.oneKey = oneKey;
	}

}
