/*
 * Holds one prescription order for a detail screen: order and prescription numbers, where it came
 * from, the patient, the pharmacy and delivery address, fees, and several states. Fees are text,
 * so a total must be parsed before any arithmetic; nothing here computes the paid amount from
 * drugs plus delivery. States come in mixed forms: distribution mode, pay status and prescription
 * state are ints that default to 0, while order status is text. Several fields, such as order
 * number, patient name, the fees and pay status, have only getters and keep whatever value the
 * object was built with.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 处方订单
 */
public class PrescriptionOrderDetailView implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The field has a getter and setter but no label; it is distinct from orderNumber.
	 */
	private String pono;
	private String orderNumber;//订单号
	private String code;//处方号
	private String documentNumber;//单据号
	private String hospitalname;
	private String departmentname;
	private String doctorName;
	private String patientName;
	private String pharmacyName;//药店
	private String detailedAddress;//配送地址
	/**
	 * Held as text: "12.5" plus "3" must be parsed to give 15.5, since joining the strings gives
	 * "12.53".
	 */
	private String drugsPrice;//药费
	private String distributionPrice;//配送费
	private String actuallPrice;//实付
	/**
	 * An int, so an order that was never filled reads 0 here, the same as whatever mode 0 stands
	 * for.
	 */
	private int distributionMode;//配送方式
	private int payStatus;//支付状态
	private int prescriptionState;//处方状态
	/**
	 * Text, unlike the int prescriptionState, so compare it with equals.
	 */
	private String orderStatus;//订单状态

	public String getPono() {
		return pono;
	}

	public void setPono(String pono) {
		this.pono = pono;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDocumentNumber() {
		return documentNumber;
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

	public String getPatientName() {
		return patientName;
	}

	public String getPharmacyName() {
		return pharmacyName;
	}

	public void setPharmacyName(String pharmacyName) {
		this.pharmacyName = pharmacyName;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

	public String getDrugsPrice() {
		return drugsPrice;
	}

	public String getDistributionPrice() {
		return distributionPrice;
	}

	public String getActuallPrice() {
		return actuallPrice;
	}

	public int getDistributionMode() {
		return distributionMode;
	}

	public void setDistributionMode(int distributionMode) {
		this.distributionMode = distributionMode;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public int getPrescriptionState() {
		return prescriptionState;
	}

	public void setPrescriptionState(int prescriptionState) {
		this.prescriptionState = prescriptionState;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

}
