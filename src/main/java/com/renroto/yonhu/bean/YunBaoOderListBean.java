/*
 * One entry of an order list: order number, product name, logo, price, a state of "0" or "1", and
 * the full ProductOrder. price is a String, so amounts need parsing before arithmetic. logo and
 * price have getters only and stay null unless written directly.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 云保订单
 */
public class YunBaoOderListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pono;
	private String productName;
	private String logo;
	private String price;
	private String state;//"0"/"1"
	private ProductOrder productOrder;//订单
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public String getPono() {
		return pono;
	}

	public void setPono(String pono) {
		this.pono = pono;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getLogo() {
		return logo;
	}

	public String getPrice() {
		return price;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public ProductOrder getProductOrder() {
		return productOrder;
	}

	public void setProductOrder(ProductOrder productOrder) {
		this.productOrder = productOrder;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Calls setResponse on the given bean first, so null throws, and keeps that same instance.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
