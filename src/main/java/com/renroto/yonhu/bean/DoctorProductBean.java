/*
 * Holds the reply of the doctor product list call: an error code and the list of
 * ProductListInfoBean entries. The list starts empty on a fresh object, so an unfilled reply
 * yields zero products rather than null.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 医生服务产品列表（apiDoctorProductList）的应答
 */
public class DoctorProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorcode;//错误码，"00" 成功
	private List<ProductListInfoBean> response = new ArrayList<ProductListInfoBean>();//产品列表

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public List<ProductListInfoBean> getResponse() {
		return response;
	}

	/**
	 * Stores the list as given, with no copy, so a null here makes getResponse return null.
	 */
	public void setResponse(List<ProductListInfoBean> response) {
		this.response = response;
	}

}
