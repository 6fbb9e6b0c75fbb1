/*
 * Holds one doctor product for a grid: id, name, picture, price and sales count, all as text.
 * Because the id is text, the "0" placeholder must be matched with equals. Price and sales count
 * must be parsed before being summed or sorted by number.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 医生服务产品
 */
public class ProductListInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productId;//"0" 表示空位
	private String productName;//名称
	private String smallpicture;//图片
	/**
	 * No setter; the price keeps whatever text the object was built with.
	 */
	private String totalprice;//价格
	private String salesCount;//销量

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSmallpicture() {
		return smallpicture;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public String getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(String salesCount) {
		this.salesCount = salesCount;
	}

}
