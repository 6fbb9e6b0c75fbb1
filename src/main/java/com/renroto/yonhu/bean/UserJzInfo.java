/*
 * Request for binding cards at one hospital. The list is typed as ArrayList, so
 * setUserCardsInfoList takes only that class. It starts empty, and getUserCardsInfoList returns
 * the stored list itself for adding cards.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 绑定就诊卡的请求
 */
public class UserJzInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hospitalId;//医院id
	private ArrayList<UserCardsInfo> userCardsInfoList = new ArrayList<UserCardsInfo>();//要绑定的卡

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public ArrayList<UserCardsInfo> getUserCardsInfoList() {
		return userCardsInfoList;
	}

	public void setUserCardsInfoList(ArrayList<UserCardsInfo> userCardsInfoList) {
		this.userCardsInfoList = userCardsInfoList;
	}

}
