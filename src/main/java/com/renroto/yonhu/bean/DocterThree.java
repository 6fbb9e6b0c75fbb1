/*
 * Groups up to three doctors for one page in three fixed slots. Any slot never set stays null, so
 * a page filled in order from a list of seven would end with only oneDoctor.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 一页三个医生
 */
public class DocterThree implements Serializable {

	private static final long serialVersionUID = 1L;

	private Doctor oneDoctor;
	private Doctor twoDoctor;
	private Doctor threeDoctor;

	public Doctor getOneDoctor() {
		return oneDoctor;
	}

	public void setOneDoctor(Doctor oneDoctor) {
		this.oneDoctor = oneDoctor;
	}

	public Doctor getTwoDoctor() {
		return twoDoctor;
	}

	public void setTwoDoctor(Doctor twoDoctor) {
		this.twoDoctor = twoDoctor;
	}

	public Doctor getThreeDoctor() {
		return threeDoctor;
	}

	public void setThreeDoctor(Doctor threeDoctor) {
		this.threeDoctor = threeDoctor;
	}

}
