/*
 * Bundles one hospital shown on the map with its recommended doctors and a JsonBean for the
 * request status. The doctor list starts empty and has no setter, so it is filled through the live
 * list. setJsonBean blanks the stored bean's response, as in Doctor and Hospital.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的医院
 */
public class MapHospitalBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A fresh object holds 0 here, so only an explicit -11 signals the error case.
	 */
	private int id;//-11 表示请求出错
	private Hospital hospital;//医院
	private List<Doctor> recommDoctorList = new ArrayList<Doctor>();//推荐医生
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public List<Doctor> getRecommDoctorList() {
		return recommDoctorList;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Changes the caller's bean: its response becomes "" before it is stored, and a null argument
	 * throws NullPointerException.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
