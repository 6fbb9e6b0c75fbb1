/*
 * Carries one result made of a timing value, an error code, a message and an AllCount payload of
 * three counts, every value stored as a string. It has no logic beyond accessors, and nothing is
 * parsed or validated here.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class ServiceCountBean implements Serializable {
	
	/**
	 * These values are kept as text, so any numeric use needs parsing by the caller.
	 */
	private String executeTimeMs;
	private String errorcode;
	private String msg;
	
	/**
	 * Non-static inner class, so creating one needs an enclosing ServiceCountBean, as in outer.new
	 * AllCount(); each instance keeps a reference to that outer object.
	 */
	public class AllCount {
		
		private String followCount;
		private String serviceCount;
		private String interrogationCount;
		public String getFollowCount() {
			return followCount;
		}
		public void setFollowCount(String followCount) {
			this.followCount = followCount;
		}
		public String getServiceCount() {
			return serviceCount;
		}
		public void setServiceCount(String serviceCount) {
			this.serviceCount = serviceCount;
		}
		public String getInterrogationCount() {
			return interrogationCount;
		}
		public void setInterrogationCount(String interrogationCount) {
			this.interrogationCount = interrogationCount;
		}
	}
	
	/**
	 * Null until setResponse is called, since no constructor or initializer creates it.
	 */
	private AllCount response;

	public AllCount getResponse() {
		return response;
	}

	public void setResponse(AllCount response) {
		this.response = response;
	}

	public String getExecuteTimeMs() {
		return executeTimeMs;
	}

	public void setExecuteTimeMs(String executeTimeMs) {
		this.executeTimeMs = executeTimeMs;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
