/*
 * Describes one service category with its id, label and services, plus a JsonBean that carries the
 * request status.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上门服务分类
 */
public class Dictionary implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;//"-11" 表示请求出错
	private String label;//名称
	private List<ServiceType> serviceTypeList = new ArrayList<ServiceType>();//服务
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<ServiceType> getServiceTypeList() {
		return serviceTypeList;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	public void setJsonBean(JsonBean jsonBean) {
		// Blanks the given bean's response before keeping it; the same instance is stored, so the
		// caller's bean is changed too.
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
