/*
 * Records one visit: hospital, department, doctor, patient and visit time, all as text. Only the
 * doctor's name has a setter; the other fields are read-only.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 就诊记录
 */
public class CaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hospitalName;//医院
	private String departmentName;//科室
	private String doctorName;//医生
	private String visitingName;//就诊人
	private String visitingTime;//就诊时间

	public String getHospitalName() {
		return hospitalName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getVisitingName() {
		return visitingName;
	}

	public String getVisitingTime() {
		return visitingTime;
	}

}
