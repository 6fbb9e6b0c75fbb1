/*
 * Pairs two Product references in one serializable holder; both start as null, and the setters
 * store whatever they are given, so callers must check each slot before use.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ProductDouble implements Serializable{

	private Product oneProduct=null;
	private Product twoProduct=null;
	
	public ProductDouble() {
		super();
	}

	public Product getOneProduct() {
		return oneProduct;
	}

	public void setOneProduct(Product oneProduct) {
		this.oneProduct = oneProduct;
	}

	public Product getTwoProduct() {
		return twoProduct;
	}

	public void setTwoProduct(Product twoProduct) {
		this.twoProduct = twoProduct;
	}
	
}
