/*
 * A named year of the schedule with its months; monthtime starts empty, has no setter and is
 * filled through the stored list that getMonthtime returns.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排班：年
 */
public class YearTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;//"-11" 表示请求出错
	private String name;
	private List<MonthTime> monthtime = new ArrayList<MonthTime>();
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<MonthTime> getMonthtime() {
		return monthtime;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * setResponse runs on the argument before it is kept, so it must not be null.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
