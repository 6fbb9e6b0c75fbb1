/*
 * Holds the reply of the product detail call: an error code, a message and one Product. The
 * Product is null until set, so check the code before reading it.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 服务产品详情（apiProductDetailInfo）的应答
 */
public class ProductDetailsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorcode;//错误码，"00" 成功
	private String msg;//提示信息
	private Product product;//产品详情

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

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

}
