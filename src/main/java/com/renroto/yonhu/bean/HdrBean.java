/*
 * Serializable holder for three lists, of Doctor, Dep and Hospital entries, plus a JsonBean. All
 * four fields are created eagerly, so getters return non-null until a setter is passed null. List
 * setters store the given list itself, so later changes by the caller show through.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HdrBean implements Serializable 
{
	private ArrayList<Doctor> doctorList=new ArrayList<Doctor>();   //专业精英
	private ArrayList<Dep>  depList =new ArrayList<Dep> ();  //专业范围
	private ArrayList<Hospital>  hospitalList =new ArrayList<Hospital> ();  //服务机构
	
	
	private JsonBean jsonBean=new JsonBean();
	
	public JsonBean getJsonBean() {
		return jsonBean;
	}
	/**
	 * Sets the incoming bean's response to "" before storing it, which changes the caller's
	 * object. A null argument throws NullPointerException at that call. The default bean from the
	 * field initializer is not cleared this way.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}
	public ArrayList<Doctor> getDoctorList() {
		return doctorList;
	}
	
	
	public ArrayList<Dep> getDepList() {
		return depList;
	}
	public void setDepList(ArrayList<Dep> depList) {
		this.depList = depList;
	}
	public void setDoctorList(ArrayList<Doctor> doctorList) {
		this.doctorList = doctorList;
	}
	public ArrayList<Hospital> getHospitalList() {
		return hospitalList;
	}
	public void setHospitalList(ArrayList<Hospital> hospitalList) {
		this.hospitalList = hospitalList;
	}
	

}
