/*
 * A province with its cities and its request status; the city list starts empty, has no setter and
 * is filled through the stored list that getCities returns.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;//-11 表示请求出错
	private String provinceid;
	private String province;//省名
	private List<City> cities = new ArrayList<City>();//市
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public List<City> getCities() {
		return cities;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Calls setResponse on the argument before keeping that same instance, so null throws
	 * NullPointerException and the caller's bean is altered too.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
