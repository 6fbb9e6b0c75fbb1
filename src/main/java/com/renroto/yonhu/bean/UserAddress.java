/*
 * An address with the contact's name and phone, province, city and area each as an id and a name,
 * the street address, a map point with latitude and longitude, and whether it is the default.
 * Every value is a String, coordinates included, so numeric use needs parsing, which fails on null
 * or non-numeric text.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 用户地址
 */
public class UserAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;//地址id，"-11" 表示请求出错
	private String name;//联系人
	private String mobileNo;//电话
	/**
	 * Each id and its name are set by separate calls, so nothing here keeps provinceid with
	 * province, cityid with city or areaid with area in step; change both of a pair together.
	 */
	private String provinceid;
	private String province;//省
	private String cityid;
	private String city;//市
	private String areaid;
	private String area;//区
	private String detailedAddress;//详细地址
	private String userLocation;//地图选点
	private String latitude;//纬度
	private String longitude;//经度
	/**
	 * Held as the text "1" or "0", so compare with equals; it is null until set.
	 */
	private String isDefaultAddress;//是否默认 1/0
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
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

	public String getIsDefaultAddress() {
		return isDefaultAddress;
	}

	public void setIsDefaultAddress(String isDefaultAddress) {
		this.isDefaultAddress = isDefaultAddress;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * setResponse is called on the incoming bean before it is stored, so the argument must be
	 * non-null and is changed in place.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
