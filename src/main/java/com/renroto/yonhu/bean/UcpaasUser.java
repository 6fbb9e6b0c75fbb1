/*
 * Plain serializable record of string fields tying a ucpassId to a doctorId and a userId, together
 * with a name, a password, extra text and a mobile number; it has only accessors and no
 * validation.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class UcpaasUser implements Serializable{
	/**
	 * Every id here is a String, so matching doctorId against an Integer doctorId from another
	 * bean needs a conversion.
	 */
	private String ucpassId;

	private String doctorId;

	private String userId;

	private String ucpassName;

	/**
	 * Stored and returned exactly as given; the bean does no hashing or masking.
	 */
	private String ucpassPwd;

	private String other;

	private String mobileNo;
	
	public String getUcpassId() {
		return ucpassId;
	}

	public void setUcpassId(String ucpassId) {
		this.ucpassId = ucpassId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUcpassName() {
		return ucpassName;
	}

	public void setUcpassName(String ucpassName) {
		this.ucpassName = ucpassName;
	}

	public String getUcpassPwd() {
		return ucpassPwd;
	}

	public void setUcpassPwd(String ucpassPwd) {
		this.ucpassPwd = ucpassPwd;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

}
