/*
 * Holds one pre-consultation question and its answer: a price, the symptom description, the
 * illness period as start and end strings, the count of earlier hospital visits, the creation
 * time, and an attached JsonBean. Every member is a plain accessor with no checks or conversions.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 网上预问诊问题
 */
public class PreNetInterrogation implements Serializable{
	private String preId;
	/**
	 * prePrice and preCount are boxed, so they start null rather than 0.
	 */
	private Double prePrice; // 添加或修改预问诊的价格
	private String preItem; // 描述病状问题
	private String preStarttime; // 又病的时间--开始时间
	private String preEndtime; // 有病的时间--结束时间
	private Integer preCount; // 之前去就过的医院的次数
	private String createTime; // 创建时间
	private String preContent; // 问诊的答案
	/**
	 * Package-private and created eagerly, so getJsonBean returns a fresh JsonBean rather than
	 * null unless a caller sets null.
	 */
	JsonBean jsonBean = new JsonBean();

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	public void setJsonBean(JsonBean jsonBean) {
		this.jsonBean = jsonBean;
	}

	public String getPreId() {
		return preId;
	}

	public void setPreId(String preId) {
		this.preId = preId;
	}

	public Double getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(Double prePrice) {
		this.prePrice = prePrice;
	}

	public String getPreItem() {
		return preItem;
	}

	public void setPreItem(String preItem) {
		this.preItem = preItem;
	}

	public String getPreStarttime() {
		return preStarttime;
	}

	public void setPreStarttime(String preStarttime) {
		this.preStarttime = preStarttime;
	}

	public String getPreEndtime() {
		return preEndtime;
	}

	public void setPreEndtime(String preEndtime) {
		this.preEndtime = preEndtime;
	}

	public Integer getPreCount() {
		return preCount;
	}

	public void setPreCount(Integer preCount) {
		this.preCount = preCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPreContent() {
		return preContent;
	}

	public void setPreContent(String preContent) {
		this.preContent = preContent;
	}
}
