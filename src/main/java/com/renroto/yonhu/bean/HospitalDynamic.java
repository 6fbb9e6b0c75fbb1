/*
 * Wraps one block of hospital notice content, read-only, as HTML text to be rendered rather than
 * shown raw.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 医院动态（挂号须知）
 */
public class HospitalDynamic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dynamiccontent;//内容（HTML）

	public String getDynamiccontent() {
		return dynamiccontent;
	}

}
