/*
 * Describes one service entry: code, name, big type, way, status, three URLs and sales figures,
 * all held as strings, plus a JsonBean created with each instance. Every method is a plain
 * accessor except setJsonBean, which changes the bean it is given before storing it.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 
 * 服务信息类
 * 
 */
public class ServiceType implements Serializable {

	/**
	 * Explicit serialization version; changing it breaks reading instances serialized under the
	 * old value.
	 */
	private static final long serialVersionUID = 2973751017344400522L;

	/**
	 * The id is a String, so comparisons need equals rather than ==.
	 */
	private String id;

	private String serviceCode;

	private String serviceName;
	
	private String bigtype;

	private String serviceWay;

	private String status;

	private String servicePicUrl;
	private String serviceIconUrl;
	private String serviceWebUrl;

	/**
	 * Sales count and prices are raw text with no parsing or validation here; callers must convert
	 * them before doing arithmetic.
	 */
	private String salecount;
	private String saleprices;

	/**
	 * Starts populated, and setJsonBean cannot store null because it dereferences its argument
	 * first.
	 */
	private JsonBean jsonBean = new JsonBean();
	
	
	
	public String getId() {
		return id;
	}

	public String getSalecount() {
		return salecount;
	}

	public void setSalecount(String salecount) {
		this.salecount = salecount;
	}

	public String getSaleprices() {
		return saleprices;
	}

	public void setSaleprices(String saleprices) {
		this.saleprices = saleprices;
	}

	public void setId(String id) {
		this.id = id;
	}

	

	public String getServiceWebUrl() {
		return serviceWebUrl;
	}

	public void setServiceWebUrl(String serviceWebUrl) {
		this.serviceWebUrl = serviceWebUrl;
	}

	public String getServiceIconUrl() {
		return serviceIconUrl;
	}

	public void setServiceIconUrl(String serviceIconUrl) {
		this.serviceIconUrl = serviceIconUrl;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Calls setResponse("") on the argument, changing the caller's object, then keeps that same
	 * reference.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}


	public String getBigtype() {
		return bigtype;
	}

	public void setBigtype(String bigtype) {
		this.bigtype = bigtype;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceWay() {
		return serviceWay;
	}

	public void setServiceWay(String serviceWay) {
		this.serviceWay = serviceWay;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServicePicUrl() {
		return servicePicUrl;
	}

	public void setServicePicUrl(String servicePicUrl) {
		this.servicePicUrl = servicePicUrl;
	}

}
