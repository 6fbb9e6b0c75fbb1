/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 医院费用项
 */
public class HospitalFee implements Serializable {

	private static final long serialVersionUID = 1L;

}
