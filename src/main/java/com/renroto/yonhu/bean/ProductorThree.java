/*
 * Holds up to three products for one page. Each slot is null until set, so a page with fewer than
 * three products leaves the later slots null and readers must check each one.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 一页三个产品
 */
public class ProductorThree implements Serializable {

	private static final long serialVersionUID = 1L;

	private Product product1;
	private Product product2;
	private Product product3;

	public Product getProduct1() {
		return product1;
	}

	public void setProduct1(Product product1) {
		this.product1 = product1;
	}

	public Product getProduct2() {
		return product2;
	}

	public void setProduct2(Product product2) {
		this.product2 = product2;
	}

	public Product getProduct3() {
		return product3;
	}

	public void setProduct3(Product product3) {
		this.product3 = product3;
	}

}
