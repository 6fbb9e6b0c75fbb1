/*
 * Carries only the display name of a hospital level; Hospital refers to it and it has no setter.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 医院等级
 */
public class HospitalLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hospitalLevelName;//等级名称

	public String getHospitalLevelName() {
		return hospitalLevelName;
	}

}
