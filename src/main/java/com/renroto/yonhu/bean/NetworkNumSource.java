/*
 * Holds one online consultation source: doctor id, source id and start and end times, plus a
 * JsonBean for the request status. The doctor id is a boxed Integer, so it is null before it is
 * set and only an explicit -1 marks an error. setJsonBean blanks the given bean's response before
 * storing it, the same as the other beans, and changes the caller's object.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 网络咨询号源
 */
public class NetworkNumSource implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unboxing a null here into an int throws NullPointerException, so check it before comparing
	 * with -1.
	 */
	private Integer doctorId;//医生id，-1 表示请求出错
	private String sourceid;//号源id
	private String starttime;//开始时间
	private String endtime;//结束时间
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public Integer getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(Integer doctorId) {
		this.doctorId = doctorId;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * A null argument throws NullPointerException before any field changes.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
