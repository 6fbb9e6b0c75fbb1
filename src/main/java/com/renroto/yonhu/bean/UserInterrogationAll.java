/*
 * Groups consultations into a history list and a current list alongside a JsonBean so both can be
 * returned together; both lists start empty.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInterrogationAll implements Serializable {
	private JsonBean jsonBean=new JsonBean();
	private List<UserInterrogation> historyList=new ArrayList<UserInterrogation>();
	private List<UserInterrogation> currentList=new ArrayList<UserInterrogation>();
	public JsonBean getJsonBean() {
		return jsonBean;
	}
	/**
	 * Calls setResponse("") on the given bean before storing it, so the caller's object changes
	 * too, and a null argument throws NullPointerException.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}
	public List<UserInterrogation> getHistoryList() {
		return historyList;
	}
	public void setHistoryList(List<UserInterrogation> historyList) {
		this.historyList = historyList;
	}
	public List<UserInterrogation> getCurrentList() {
		return currentList;
	}
	public void setCurrentList(List<UserInterrogation> currentList) {
		this.currentList = currentList;
	}
	
}
