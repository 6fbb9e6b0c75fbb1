/*
 * A registration record: the order, hospital, department, doctor, visit day and slot, addresses,
 * state and resident it belongs to. Many fields have getters only, among them registerrecordid,
 * doctorid, the substitute-doctor fields, sourcetimetype, reservation, takeaddress and
 * userHospital. Only code that writes those fields directly, such as reflection, can fill them;
 * otherwise they stay null or 0.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 挂号记录
 */
public class RegisterRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String registerrecordid;//挂号记录id
	private String poid;//订单id
	private ProductOrder productOrder;//订单
	private Hospital hospital;//医院
	private String departmentname;//科室
	/**
	 * An int, unlike the String ids in this class, so an unset id reads as 0 rather than null.
	 */
	private int doctorid;//医生id
	private String doctorname;//医生
	private String doctorstatus;//医生状态，"2" 为替诊
	/**
	 * newdoctorid and newdoctor describe the substitute, so they carry meaning only when
	 * doctorstatus is "2".
	 */
	private int newdoctorid;//替诊医生id
	private Doctor newdoctor;//替诊医生
	private String sourcedate;//就诊日期
	/**
	 * 0 when unset, which is none of the three slot values, so a switch over 1, 2 and 3 falls to
	 * its default.
	 */
	private int sourcetimetype;//1 上午 2 下午 3 晚上
	private String timestypenoname;//时段名称
	private String reservation;//预约时间
	private String visitaddress;//就诊地址
	private String takeaddress;//取号地址
	private int state;//状态
	private UserCardsInfo userHospital;//就诊人

	public String getRegisterrecordid() {
		return registerrecordid;
	}

	public String getPoid() {
		return poid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public ProductOrder getProductOrder() {
		return productOrder;
	}

	public void setProductOrder(ProductOrder productOrder) {
		this.productOrder = productOrder;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public int getDoctorid() {
		return doctorid;
	}

	public String getDoctorname() {
		return doctorname;
	}

	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}

	public String getDoctorstatus() {
		return doctorstatus;
	}

	public int getNewdoctorid() {
		return newdoctorid;
	}

	public Doctor getNewdoctor() {
		return newdoctor;
	}

	public String getSourcedate() {
		return sourcedate;
	}

	public void setSourcedate(String sourcedate) {
		this.sourcedate = sourcedate;
	}

	public int getSourcetimetype() {
		return sourcetimetype;
	}

	public String getTimestypenoname() {
		return timestypenoname;
	}

	public String getReservation() {
		return reservation;
	}

	public String getVisitaddress() {
		return visitaddress;
	}

	public void setVisitaddress(String visitaddress) {
		this.visitaddress = visitaddress;
	}

	public String getTakeaddress() {
		return takeaddress;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public UserCardsInfo getUserHospital() {
		return userHospital;
	}

}
