/*
 * Carries the fields of one consultation or appointment order as a serializable bag of mostly
 * string values: who the order is for, the hospital, department and doctor, timing, price and
 * payment amounts, uploaded photos and client-side flags. The earlier fields start as empty
 * strings and most later ones start as null, so a getter may return either depending on the field.
 * Only getPoAllPrice does more than return its field, normalizing a missing total to "0.0" and
 * storing that value.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderBean implements Serializable {
	/**
	 * Fields from here through content are initialized to "", so their getters return an empty
	 * string rather than null unless null is set explicitly.
	 */
	private String interrogationType = "";//1 图文  2 电话 3语音
	private String people = "";//1本人 2家人
	private String age = "";
	private String hospital = "";//医院
	private String room = "";//科室
	private String name = "";//医生
	private String job = "";//职称
	private String time = "";//时间
	private String timeShow = "";
	private String type = "";//咨询类型
	private String money = "";//金额
	private String doctorId = "";
	private String hospitalId = "";
	private String userId = "";
	private String hpCount = "";
	private String poAllPrice = "";
	private String departmentId = "";
	private String poState = "";
	private String poPayType = "";
	private String poUsed = "";
	private String poType = "";
	private String objectId = "";
	private String numSourceTime = "";// 上下午 8:00AM - 12:00PM
	/**
	 * Starts as an empty list and is returned by reference from getPath, so callers can append
	 * photos to it directly.
	 */
	private List<PhotoBean> path = new ArrayList<PhotoBean>();
	private String content = "";
	/**
	 * From here on fields have no initializer: strings and ismedicalcard start null, and the int
	 * fields validateTypeFlg and periodStatus start at 0.
	 */
	private String medicareNO;
	private String overMoney;
	/**
	 * Boxed Integer, so an unset value is null, distinct from an explicit 0.
	 */
	private Integer ismedicalcard;
	private String payMoney;
	private String cashMoney;
	private String isOpenAlipay;
	private String patientidcardno;
	private String upid;//客户端使用，判断是新增便民卡，删除，还是修改
	private int validateTypeFlg;//客户端使用，判断身份证上/下，医保卡正/背
	private String photourl;//客户端使用
	private String orderDescription;
	private String takeAddress;
	private String visitAddress;
	/**
	 * A separate field from patientidcardno with its own accessor pair; setting one leaves the
	 * other unchanged.
	 */
	private String patientIdcardNo;
	private String isOverall;//是否为整包。1是，0否
	private String timestypeNoName;
	private String isCaDoctor;
	private String isCheckReport;
	private int periodStatus;
	private String timestypeNo;
	/**
	 * Unlike its neighbours, isResidentCard starts as "" rather than null.
	 */
	private String isResidentCard = "";
	private String cardRegType;
	
	
	public String getIsCheckReport() {
		return isCheckReport;
	}
	public void setIsCheckReport(String isCheckReport) {
		this.isCheckReport = isCheckReport;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPhotourl() {
		return photourl;
	}
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	public String getTimeShow() {
		return timeShow;
	}
	public void setTimeShow(String timeShow) {
		this.timeShow = timeShow;
	}
	public String getIsCaDoctor() {
		return isCaDoctor;
	}
	public void setIsCaDoctor(String isCaDoctor) {
		this.isCaDoctor = isCaDoctor;
	}
	public String getPatientidcardno() {
		return patientidcardno;
	}
	public void setPatientidcardno(String patientidcardno) {
		this.patientidcardno = patientidcardno;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public Integer getIsmedicalcard() {
		return ismedicalcard;
	}
	public void setIsmedicalcard(Integer ismedicalcard) {
		this.ismedicalcard = ismedicalcard;
	}
	public String getUpid() {
		return upid;
	}
	public void setUpid(String upid) {
		this.upid = upid;
	}
	/**
	 * Defaults to 0 until the client sets it; no mapping from numbers to card sides is defined in
	 * this class.
	 */
	public int getValidateTypeFlg() {
		return validateTypeFlg;
	}
	public void setValidateTypeFlg(int validateTypeFlg) {
		this.validateTypeFlg = validateTypeFlg;
	}
	public String getPatientIdcardNo() {
		return patientIdcardNo;
	}
	public void setPatientIdcardNo(String patientIdcardNo) {
		this.patientIdcardNo = patientIdcardNo;
	}
	public String getMedicareNO() {
		return medicareNO;
	}
	public void setMedicareNO(String medicareNO) {
		this.medicareNO = medicareNO;
	}
	public String getOverMoney() {
		return overMoney;
	}
	public void setOverMoney(String overMoney) {
		this.overMoney = overMoney;
	}
	/**
	 * Returns the live list, not a copy.
	 */
	public List<PhotoBean> getPath() {
		return path;
	}
	public void setPath(List<PhotoBean> path) {
		this.path = path;
	}
	public String getOrderDescription() {
		return orderDescription;
	}
	public void setOrderDescription(String orderDescription) {
		this.orderDescription = orderDescription;
	}
	public String getTakeAddress() {
		return takeAddress;
	}
	public void setTakeAddress(String takeAddress) {
		this.takeAddress = takeAddress;
	}
	public String getVisitAddress() {
		return visitAddress;
	}
	public void setVisitAddress(String visitAddress) {
		this.visitAddress = visitAddress;
	}
	
	public String getNumSourceTime() {
		return numSourceTime;
	}
	public void setNumSourceTime(String numSourceTime) {
		this.numSourceTime = numSourceTime;
	}
	public String getInterrogationType() {
		return interrogationType;
	}
	public void setInterrogationType(String interrogationType) {
		this.interrogationType = interrogationType;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getHpCount() {
		return hpCount;
	}
	public void setHpCount(String hpCount) {
		this.hpCount = hpCount;
	}
	public String getPoAllPrice() {
		// Appending "" turns a null field into the text "null", so this single test catches null,
		// the literal string "null" and ""; e.g. null and "" both become "0.0", while "12.5" is
		// returned unchanged.
		if (("null".equals(poAllPrice + "")) || ("".equals(poAllPrice))) {
			// The replacement is written back into the field, so this getter changes state and
			// later reads also see "0.0".
			poAllPrice = "0.0";
		}
		return poAllPrice;
	}
	public void setPoAllPrice(String poAllPrice) {
		this.poAllPrice = poAllPrice;
	}
	public String getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	
	public String getPoState() {
		return poState;
	}
	public void setPoState(String poState) {
		this.poState = poState;
	}
	public String getPoPayType() {
		return poPayType;
	}
	public void setPoPayType(String poPayType) {
		this.poPayType = poPayType;
	}
	public String getPoUsed() {
		return poUsed;
	}
	public void setPoUsed(String poUsed) {
		this.poUsed = poUsed;
	}
	public String getPoType() {
		return poType;
	}
	public void setPoType(String poType) {
		this.poType = poType;
	}
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public String getPeople() {
		return people;
	}
	public void setPeople(String people) {
		this.people = people;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getTimestypeNo() {
		return timestypeNo;
	}
	public void setTimestypeNo(String timestypeNo) {
		this.timestypeNo = timestypeNo;
	}
	public String getTimestypeNoName() {
		return timestypeNoName;
	}
	public void setTimestypeNoName(String timestypeNoName) {
		this.timestypeNoName = timestypeNoName;
	}
	public String getIsOpenAlipay() {
		return isOpenAlipay;
	}
	public void setIsOpenAlipay(String isOpenAlipay) {
		this.isOpenAlipay = isOpenAlipay;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	public String getCashMoney() {
		return cashMoney;
	}
	public void setCashMoney(String cashMoney) {
		this.cashMoney = cashMoney;
	}
	public String getIsOverall() {
		return isOverall;
	}
	public void setIsOverall(String isOverall) {
		this.isOverall = isOverall;
	}
	public int getPeriodStatus() {
		return periodStatus;
	}
	public void setPeriodStatus(int periodStatus) {
		this.periodStatus = periodStatus;
	}
	public String getIsResidentCard() {
		return isResidentCard;
	}
	public void setIsResidentCard(String isResidentCard) {
		this.isResidentCard = isResidentCard;
	}
	public String getCardRegType() {
		return cardRegType;
	}
	public void setCardRegType(String cardRegType) {
		this.cardRegType = cardRegType;
	}
}
