/*
 * One dictionary entry with a display label, a value and the selection flag i, which holds 0 or 1
 * and starts at 0, so entries begin unselected.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 字典项
 */
public class SysDict implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;//"-11" 表示请求出错
	private String label;//名称
	private String value;//值
	private int i;//是否选中 0/1
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Runs setResponse on the given bean and then keeps that very instance, so the argument must
	 * not be null and the caller's bean changes too.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
