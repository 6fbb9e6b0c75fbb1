/*
 * Holds one waiting-number row made of hospital and department ids, departmennum, waitcurrentnum
 * and an update time, as a serializable bean with plain accessors.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class WaitNumSource implements Serializable {
	private int waitid;
	private int hospitalId;
	private int departmentId;
	private int departmennum;
	private int waitcurrentnum;
	/**
	 * updatetime is a plain String; no time format is parsed or checked here.
	 */
	private String updatetime;
	public int getWaitid() {
		return waitid;
	}
	public void setWaitid(int waitid) {
		this.waitid = waitid;
	}
	public int getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}
	public int getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}
	public int getDepartmennum() {
		return departmennum;
	}
	public void setDepartmennum(int departmennum) {
		this.departmennum = departmennum;
	}
	public int getWaitcurrentnum() {
		return waitcurrentnum;
	}
	public void setWaitcurrentnum(int waitcurrentnum) {
		this.waitcurrentnum = waitcurrentnum;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public WaitNumSource(){
		
	}
	/**
	 * Sets every field except waitid, which stays 0 until setWaitid is called. Four int arguments
	 * come first, so swapping hospitalId and departmentId compiles without error.
	 */
	public WaitNumSource(int hospitalId, int departmentId, int departmennum,
			int waitcurrentnum, String updatetime) {
		super();
		this.hospitalId = hospitalId;
		this.departmentId = departmentId;
		this.departmennum = departmennum;
		this.waitcurrentnum = waitcurrentnum;
		this.updatetime = updatetime;
	}
	
}
