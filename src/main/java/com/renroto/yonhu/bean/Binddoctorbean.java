/*
 * Wraps the reply that lists bound doctors: an error code, a message and the doctors.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我绑定的医生（apiMyBindingDoctor）的应答
 */
public class Binddoctorbean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorcode;//错误码，"00" 成功
	private String msg;//提示信息
	/**
	 * Starts as an empty list, so a reply with no doctors can be iterated without a null check,
	 * unless setResponse is given null.
	 */
	private List<Doctor> response = new ArrayList<Doctor>();//绑定的医生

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

	public List<Doctor> getResponse() {
		return response;
	}

	public void setResponse(List<Doctor> response) {
		this.response = response;
	}

}
