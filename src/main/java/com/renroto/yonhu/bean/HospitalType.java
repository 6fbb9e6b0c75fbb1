/*
 * Holds a hospital type's name and a selection flag; only the flag can be changed, so a list
 * screen can toggle it.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 医院类型
 */
public class HospitalType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hospitalTypeName;//类型名称
	private String flag;//是否选中

	public String getHospitalTypeName() {
		return hospitalTypeName;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * The flag is text, so whatever values mark selected and unselected must be compared as
	 * strings.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

}
