/*
 * Holds one prescription for a list or detail screen: id, number, hospital, department, doctor,
 * billing time, picture and state. The id and state are ints that read 0 until set; the id and
 * billing time have only getters. Text fields are stored as given, and nothing here formats the
 * time or loads the picture.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 处方
 */
public class PrescriptionView implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no setter, so a PrescriptionView built in code keeps pid 0.
	 */
	private int pid;//处方id
	private String code;//处方号
	private String hospitalname;
	private String departmentname;
	private String doctorName;
	private String billingTime;//开方时间
	private String photourl;//处方图片
	/**
	 * Defaults to 0, so a fresh object already looks like it has state 0.
	 */
	private int prescriptionState;//处方状态

	public int getPid() {
		return pid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getBillingTime() {
		return billingTime;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public int getPrescriptionState() {
		return prescriptionState;
	}

	public void setPrescriptionState(int prescriptionState) {
		this.prescriptionState = prescriptionState;
	}

}
