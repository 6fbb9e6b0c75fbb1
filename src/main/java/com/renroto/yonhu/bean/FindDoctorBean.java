/*
 * Serializable bean that extends NewFindDoctorBean with a Doctor, a list of BskyRegisterrecord
 * entries, a view type string and a JsonBean. The Doctor, the list and the JsonBean are created
 * eagerly, so their getters return non-null until a setter is given null. viewType stays null
 * until set.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindDoctorBean extends NewFindDoctorBean implements Serializable 
{
	private Doctor doctor=new Doctor();
	private List<BskyRegisterrecord> bskyRegisterrecordList = new ArrayList<BskyRegisterrecord>();
	
	private String viewType;
	
	private JsonBean jsonBean=new JsonBean();

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Clears the incoming bean's response to "" before storing it, which changes the caller's
	 * object. A null argument throws NullPointerException at that call. The default JsonBean built
	 * in the field initializer never goes through this clearing.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

	public Doctor getDoctor() {
		return doctor;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

	public List<BskyRegisterrecord> getBskyRegisterrecordList() {
		return bskyRegisterrecordList;
	}

	public void setBskyRegisterrecordList(
			List<BskyRegisterrecord> bskyRegisterrecordList) {
		this.bskyRegisterrecordList = bskyRegisterrecordList;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

}
