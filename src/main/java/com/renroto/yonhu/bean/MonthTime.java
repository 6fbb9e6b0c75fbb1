/*
 * Groups one month's schedule days under a name. The day list starts empty with no setter, so it
 * is filled through the live list the getter returns.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排班：月
 */
public class MonthTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<DayTime> daytime = new ArrayList<DayTime>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DayTime> getDaytime() {
		return daytime;
	}

}
