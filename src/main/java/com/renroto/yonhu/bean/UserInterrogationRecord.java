/*
 * One chat message of a consultation, from the doctor or the user, as text, a picture or a voice
 * file, with its send state and both sides' names and photos. conttype, state and type are plain
 * int codes. interrogationrecordid and sendPath have getters only, so they stay 0 and null unless
 * written directly.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 问诊消息
 */
public class UserInterrogationRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private int interrogationrecordid;//消息id，-11 表示请求出错
	private int userinterrogationid;//问诊id
	private String userId;//用户id
	private String content;//内容
	/**
	 * 0 when unset, which is none of the three types.
	 */
	private int conttype;//1 文字 2 图片 3 语音
	private String pictureids;//图片或语音文件
	/**
	 * A String; parse it before using it as a number.
	 */
	private String recordtime;//语音时长
	private String sendPath;//本地待发送文件
	/**
	 * Two timestamps exist: createtime on loaded messages and time from the reply when a message
	 * is saved, so a message's time may sit in either field.
	 */
	private String createtime;//时间
	private String time;//时间（保存消息时返回）
	/**
	 * 0 is also the default int value, so a new bean reads as sent until setState(1) or
	 * setState(-1) changes it.
	 */
	private int state;//-1 失败 0 已发送 1 发送中
	/**
	 * Likewise 0 when unset, which is neither sender.
	 */
	private int type;//1 医生发的 2 用户发的
	private String doctorname;//医生
	private String doctorurl;//医生头像
	private String username;//用户
	private String userurl;//用户头像
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public int getInterrogationrecordid() {
		return interrogationrecordid;
	}

	public int getUserinterrogationid() {
		return userinterrogationid;
	}

	public void setUserinterrogationid(int userinterrogationid) {
		this.userinterrogationid = userinterrogationid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getConttype() {
		return conttype;
	}

	public void setConttype(int conttype) {
		this.conttype = conttype;
	}

	public String getPictureids() {
		return pictureids;
	}

	public void setPictureids(String pictureids) {
		this.pictureids = pictureids;
	}

	public String getRecordtime() {
		return recordtime;
	}

	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}

	public String getSendPath() {
		return sendPath;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDoctorname() {
		return doctorname;
	}

	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}

	public String getDoctorurl() {
		return doctorurl;
	}

	public void setDoctorurl(String doctorurl) {
		this.doctorurl = doctorurl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserurl() {
		return userurl;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * First calls setResponse on the argument, so null throws and the caller's bean is modified.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
