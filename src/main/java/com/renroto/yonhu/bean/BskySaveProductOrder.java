/*
 * Collects the fields of one home-service order request: product, hospital and doctor ids, the
 * contact, the chosen address, the appointment date, time and slot, and where the order came from.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 上门服务下单请求
 */
public class BskySaveProductOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productId;
	private String hospitalId;
	private String doctorId;
	private String peoplename;//联系人
	private String peopletelphone;//电话
	/**
	 * useraddressId, sourcedetailid and productordersource have setters only, so their values are
	 * reached only by reading the fields directly, as serialization or reflection does.
	 */
	private String useraddressId;//地址id
	/**
	 * Date and time are kept as text in whatever form the caller sets.
	 */
	private String sourcedate;//日期
	private String sourcetime;//时间
	private String sourcedetailid;//号源明细id
	private String productordersource;//下单来源

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getPeoplename() {
		return peoplename;
	}

	public void setPeoplename(String peoplename) {
		this.peoplename = peoplename;
	}

	public String getPeopletelphone() {
		return peopletelphone;
	}

	public void setPeopletelphone(String peopletelphone) {
		this.peopletelphone = peopletelphone;
	}

	public void setUseraddressId(String useraddressId) {
		this.useraddressId = useraddressId;
	}

	public String getSourcedate() {
		return sourcedate;
	}

	public void setSourcedate(String sourcedate) {
		this.sourcedate = sourcedate;
	}

	public String getSourcetime() {
		return sourcetime;
	}

	public void setSourcetime(String sourcetime) {
		this.sourcetime = sourcetime;
	}

	public void setSourcedetailid(String sourcedetailid) {
		this.sourcedetailid = sourcedetailid;
	}

	public void setProductordersource(String productordersource) {
		this.productordersource = productordersource;
	}

}
