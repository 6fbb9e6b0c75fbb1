/*
 * Holds one appointment registration order: order id and number, hospital, department, doctor,
 * patient identity and phone, visit date and address, amount, payment type, and two states. Every
 * field has a getter and setter, and all are text except the two states. The states are boxed
 * Integers, so they stay null when absent and must be checked before unboxing to avoid
 * NullPointerException. The amount is text and must be parsed before any arithmetic.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 预约挂号订单
 */
public class ProprietaryRegisterRecordView implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The order id and the order number are separate fields, and nothing here derives one from the
	 * other.
	 */
	private String poid;//订单id
	private String pono;//订单号
	private String hospitalname;//医院
	private String departmentname;//科室
	private String doctorname;//医生
	private String patientname;//就诊人
	private String patientidcardno;//身份证号
	private String patienttelephone;//电话
	private String sourcedate;//就诊日期
	private String visitaddress;//就诊地址
	private String poallprice;//金额
	private String popaytype;//支付方式
	/**
	 * This state is for the registration itself and postate below is for the order, so the two can
	 * differ for the same record.
	 */
	private Integer state;//挂号状态
	private Integer postate;//订单状态

	public String getPoid() {
		return poid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public String getPono() {
		return pono;
	}

	public void setPono(String pono) {
		this.pono = pono;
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

	public String getDoctorname() {
		return doctorname;
	}

	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}

	public String getPatientname() {
		return patientname;
	}

	public void setPatientname(String patientname) {
		this.patientname = patientname;
	}

	public String getPatientidcardno() {
		return patientidcardno;
	}

	public void setPatientidcardno(String patientidcardno) {
		this.patientidcardno = patientidcardno;
	}

	public String getPatienttelephone() {
		return patienttelephone;
	}

	public void setPatienttelephone(String patienttelephone) {
		this.patienttelephone = patienttelephone;
	}

	public String getSourcedate() {
		return sourcedate;
	}

	public void setSourcedate(String sourcedate) {
		this.sourcedate = sourcedate;
	}

	public String getVisitaddress() {
		return visitaddress;
	}

	public void setVisitaddress(String visitaddress) {
		this.visitaddress = visitaddress;
	}

	public String getPoallprice() {
		return poallprice;
	}

	public void setPoallprice(String poallprice) {
		this.poallprice = poallprice;
	}

	public String getPopaytype() {
		return popaytype;
	}

	public void setPopaytype(String popaytype) {
		this.popaytype = popaytype;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getPostate() {
		return postate;
	}

	public void setPostate(Integer postate) {
		this.postate = postate;
	}

}
