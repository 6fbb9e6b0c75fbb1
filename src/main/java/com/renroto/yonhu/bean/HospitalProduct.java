/*
 * Holds one hospital product for display: name, abstract, list price, discounted price and
 * picture, all read-only text. The prices stay strings, so parse them before comparing or summing.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 医院产品
 */
public class HospitalProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hpname;//名称
	private String hpabstract;//简介
	private String hpprice;//价格
	private String hpdisprice;//优惠价
	private String hqpic;//图片

	public String getHpname() {
		return hpname;
	}

	public String getHpabstract() {
		return hpabstract;
	}

	public String getHpprice() {
		return hpprice;
	}

	public String getHpdisprice() {
		return hpdisprice;
	}

	public String getHqpic() {
		return hqpic;
	}

}
