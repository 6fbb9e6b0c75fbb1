/*
 * Bundles a list of consultations with the latest system and assistant message records, an unread
 * count for each, and a JsonBean. Every reference field starts as a new object, so the getters
 * return non-null values until a setter stores null, and both counts start at 0.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInterrogationBean implements Serializable {
	private JsonBean jsonBean=new JsonBean();
	private List<UserInterrogation> interrogationList=new ArrayList<UserInterrogation>();
	private UserInterrogationRecord systemNews=new UserInterrogationRecord();//系统最新消息
	private UserInterrogationRecord assistantNews=new UserInterrogationRecord();//助手最新消息
	private int systemNotReadCount;
	private int assistantNotReadCount;
	public JsonBean getJsonBean() {
		return jsonBean;
	}
	/**
	 * As in the other beans, setResponse("") runs on the passed bean first, which changes the
	 * caller's object and throws NullPointerException on null.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}
	
	public int getSystemNotReadCount() {
		return systemNotReadCount;
	}
	/**
	 * The count is stored exactly as given; nothing here ties it to the records held in systemNews
	 * or assistantNews.
	 */
	public void setSystemNotReadCount(int systemNotReadCount) {
		this.systemNotReadCount = systemNotReadCount;
	}
	public int getAssistantNotReadCount() {
		return assistantNotReadCount;
	}
	public void setAssistantNotReadCount(int assistantNotReadCount) {
		this.assistantNotReadCount = assistantNotReadCount;
	}
	public List<UserInterrogation> getInterrogationList() {
		return interrogationList;
	}
	public void setInterrogationList(List<UserInterrogation> interrogationList) {
		this.interrogationList = interrogationList;
	}
	public UserInterrogationRecord getSystemNews() {
		return systemNews;
	}
	public void setSystemNews(UserInterrogationRecord systemNews) {
		this.systemNews = systemNews;
	}
	public UserInterrogationRecord getAssistantNews() {
		return assistantNews;
	}
	public void setAssistantNews(UserInterrogationRecord assistantNews) {
		this.assistantNews = assistantNews;
	}
	
}
