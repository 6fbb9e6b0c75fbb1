/*
 * Holds one hospital: identity, contact details, position, level and type, feature switches for
 * payment, reports, consultation and cards, payment and notification settings, home-service
 * counts, and its products. The feature switches are boxed Integers that stay null when absent,
 * while status-like ints default to 0. Many fields are read-only here and keep whatever value the
 * object was built with. A JsonBean carries the request status, and setJsonBean blanks its
 * response text before storing it, as Doctor does.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 医院
 */
public class Hospital implements Serializable {

	/**
	 * Keep this id fixed while stored or passed Hospital objects must still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The id is text, so the "-11" marker must be matched with equals, not ==.
	 */
	private String hospitalId;//医院id，"-11" 表示请求出错
	private String name;//医院名称
	private String hospitalCode;//医院编码
	private String address;//地址
	/**
	 * One string can hold several numbers, so split it before dialing any single one.
	 */
	private String phone;//电话（可多个）
	private String brief;//简介
	/**
	 * Distance is text and is not worked out from latitude and longitude anywhere in this class.
	 */
	private String distance;//距离
	private String latitude;//纬度
	private String longitude;//经度
	private String hospitallogurl;//图标
	private HospitalLevel hospitalLevelBean;//医院等级
	private HospitalType hospitalTypeBean;//医院类型
	/**
	 * This and the next three switches are boxed, so null means the value never arrived, and
	 * unboxing null throws NullPointerException.
	 */
	private Integer payonlinestat;//是否支持在线支付
	private Integer reportstat;//是否支持报告查询
	private Integer isinterrogation;//是否支持问诊
	private Integer ismedicalcard;//是否需要就诊卡
	private String isopenalipay;//是否开通支付宝
	/**
	 * As with phone, one string may list several payment methods and must be split by the caller.
	 */
	private String paymentType;//支付方式（可多个）
	private String isResidentCard;//是否支持居民健康卡
	private String hasRegConfirm;//挂号是否需要确认
	private String waitstat;//候诊状态
	private String cooperationid;//合作方id
	private String privatersa;//私钥
	private String receivablesno;//收款账号
	private String notifyurl;//支付通知地址
	private int validateType;//验证方式
	private int status;//状态
	private int periodstatus;//分时段状态
	private int onlineBskyHospital;//上门服务是否在线
	private int onlineBskyDoctors;//在线上门医生数
	/**
	 * Has no setter; the getter returns the live list, which starts empty.
	 */
	private List<Product> bskyHosProductList = new ArrayList<Product>();//医院的上门服务产品
	/**
	 * A fresh Hospital already holds an empty JsonBean, so the getter does not return null by
	 * default.
	 */
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * hospitalCode has no setter and keeps whatever value the object was built with.
	 */
	public String getHospitalCode() {
		return hospitalCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBrief() {
		return brief;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getHospitallogurl() {
		return hospitallogurl;
	}

	public HospitalLevel getHospitalLevelBean() {
		return hospitalLevelBean;
	}

	public HospitalType getHospitalTypeBean() {
		return hospitalTypeBean;
	}

	public Integer getPayonlinestat() {
		return payonlinestat;
	}

	public void setPayonlinestat(Integer payonlinestat) {
		this.payonlinestat = payonlinestat;
	}

	public Integer getReportstat() {
		return reportstat;
	}

	public void setReportstat(Integer reportstat) {
		this.reportstat = reportstat;
	}

	public Integer getIsinterrogation() {
		return isinterrogation;
	}

	public void setIsinterrogation(Integer isinterrogation) {
		this.isinterrogation = isinterrogation;
	}

	public Integer getIsmedicalcard() {
		return ismedicalcard;
	}

	public void setIsmedicalcard(Integer ismedicalcard) {
		this.ismedicalcard = ismedicalcard;
	}

	public String getIsopenalipay() {
		return isopenalipay;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getIsResidentCard() {
		return isResidentCard;
	}

	public void setIsResidentCard(String isResidentCard) {
		this.isResidentCard = isResidentCard;
	}

	public String getHasRegConfirm() {
		return hasRegConfirm;
	}

	public String getWaitstat() {
		return waitstat;
	}

	public void setWaitstat(String waitstat) {
		this.waitstat = waitstat;
	}

	public String getCooperationid() {
		return cooperationid;
	}

	public String getPrivatersa() {
		return privatersa;
	}

	public String getReceivablesno() {
		return receivablesno;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public int getValidateType() {
		return validateType;
	}

	public void setValidateType(int validateType) {
		this.validateType = validateType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPeriodstatus() {
		return periodstatus;
	}

	public int getOnlineBskyHospital() {
		return onlineBskyHospital;
	}

	public int getOnlineBskyDoctors() {
		return onlineBskyDoctors;
	}

	public List<Product> getBskyHosProductList() {
		return bskyHosProductList;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Same contract as in Doctor: the given bean's response becomes "" for both this object and
	 * the caller, and a null argument throws before anything is stored.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
