/*
 * Serializable holder for a three-slot row of ProductListInfoBean items plus an int id and a
 * JsonBean. Each product slot starts null, so readers must null-check each slot because a row may
 * be only partly filled. The JsonBean is created eagerly, so getJsonBean returns non-null unless
 * setJsonBean was given null.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class DoctorProductorThree implements Serializable {

	private ProductListInfoBean product1 = null;
	private ProductListInfoBean product2 = null;
	private ProductListInfoBean product3 = null;
	/**
	 * Defaults to 0 when the setter is never called.
	 */
	private int id = 0;
	private JsonBean jsonBean=new JsonBean();

	public ProductListInfoBean getProduct1() {
		return product1;
	}

	public void setProduct1(ProductListInfoBean product1) {
		this.product1 = product1;
	}

	public ProductListInfoBean getProduct2() {
		return product2;
	}

	public void setProduct2(ProductListInfoBean product2) {
		this.product2 = product2;
	}

	public ProductListInfoBean getProduct3() {
		return product3;
	}

	public void setProduct3(ProductListInfoBean product3) {
		this.product3 = product3;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	public void setJsonBean(JsonBean jsonBean) {
		this.jsonBean = jsonBean;
	}
	
}
