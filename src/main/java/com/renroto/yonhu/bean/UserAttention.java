/*
 * Wraps the Doctor a user follows; doctor stays null until setDoctor is called.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 用户关注的医生
 */
public class UserAttention implements Serializable {

	private static final long serialVersionUID = 1L;

	private Doctor doctor;//关注的医生

	public Doctor getDoctor() {
		return doctor;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

}
