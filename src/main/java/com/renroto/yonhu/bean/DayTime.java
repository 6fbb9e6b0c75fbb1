/*
 * Describes one schedule day: a name and its time slots. The slot list starts empty and has no
 * setter, so slots are added to the list that the getter returns.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排班：日
 */
public class DayTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<KybbJmOpenNumsourceDetail> kybbJmOpenNumsourceDetailList = new ArrayList<KybbJmOpenNumsourceDetail>();//时段

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<KybbJmOpenNumsourceDetail> getKybbJmOpenNumsourceDetailList() {
		return kybbJmOpenNumsourceDetailList;
	}

}
