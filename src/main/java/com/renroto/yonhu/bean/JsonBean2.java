/*
 * Wraps a single Doctor as the reply payload, with no error code or message of its own; the Doctor
 * is null until set.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 接口 apiBskyDoctorInfos 的应答：医生详情
 * The reply envelope whose response is one Doctor.
 */
public class JsonBean2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Doctor response;//医生详情

	public Doctor getResponse() {
		return response;
	}

	public void setResponse(Doctor response) {
		this.response = response;
	}

}
