/*
 * Serializable holder that pairs a JsonBean with two service-type strings, a value and a view,
 * exposed through plain getters and setters.
 */
package com.jq.bsclient.yonhu;

import com.renroto.yonhu.bean.JsonBean;

import java.io.Serializable;

/**
 * Serialization succeeds only if the JsonBean it holds is serializable too.
 */
public class ServiceTypeBean implements Serializable {
	private JsonBean jsonBean;
	private String serviceTypeValue;
	private String serviceTypeView;
	public JsonBean getJsonBean() {
		return jsonBean;
	}
	public void setJsonBean(JsonBean jsonBean) {
		this.jsonBean = jsonBean;
	}
	public ServiceTypeBean() {
		super();
	}
	public String getServiceTypeValue() {
		return serviceTypeValue;
	}
	public void setServiceTypeValue(String serviceTypeValue) {
		this.serviceTypeValue = serviceTypeValue;
	}
	public String getServiceTypeView() {
		return serviceTypeView;
	}
	public void setServiceTypeView(String serviceTypeView) {
		this.serviceTypeView = serviceTypeView;
	}
	
	
	
}
