/*
 * Holds the reply of the call-a-doctor call: an error code, a message and the Doctor that was
 * reached. The Doctor is null until set, so read it only after the error code shows success.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 一键呼叫医生（apiCallDoctor）的应答
 * The reply envelope whose response is the called Doctor.
 */
public class NewFindDoctorBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorcode;//错误码，"00" 成功
	private String msg;//提示信息
	private Doctor response;//呼叫到的医生

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Doctor getResponse() {
		return response;
	}

	public void setResponse(Doctor response) {
		this.response = response;
	}

}
