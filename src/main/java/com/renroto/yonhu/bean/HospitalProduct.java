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

	public void setHpname(String hpname) {
		this.hpname = hpname;
	}

	public String getHpabstract() {
		return hpabstract;
	}

	public void setHpabstract(String hpabstract) {
		this.hpabstract = hpabstract;
	}

	public String getHpprice() {
		return hpprice;
	}

	public void setHpprice(String hpprice) {
		this.hpprice = hpprice;
	}

	public String getHpdisprice() {
		return hpdisprice;
	}

	public void setHpdisprice(String hpdisprice) {
		this.hpdisprice = hpdisprice;
	}

	public String getHqpic() {
		return hqpic;
	}

	public void setHqpic(String hqpic) {
		this.hqpic = hqpic;
	}

}
