package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 下单时的产品快照
 */
public class ProductSnap implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//名称
	private String smallPicture;//图片
	private String totalPrice;//价格
	private String rule;//规则
	private String agreement;//协议

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSmallPicture() {
		return smallPicture;
	}

	public void setSmallPicture(String smallPicture) {
		this.smallPicture = smallPicture;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

}
