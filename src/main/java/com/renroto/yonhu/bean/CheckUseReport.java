/*
 * Describes one check report for a serializable transfer: header fields such as user, hospital id,
 * dates, several int status codes, picture and PDF addresses, a list of CheckUserReportItem rows,
 * and linked User and Hospital objects. There are three constructors: no-arg, id-only, and a full
 * one. The full one sets seventeen fields and leaves hisReportItem, user, hospital, reportdateend
 * and createtimeend at their defaults. No equals or hashCode is defined, so two reports compare by
 * identity only.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckUseReport implements Serializable{


	/**
	 * Fixed version id. Serialized reports stay readable only while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int reportid;//检验报告主键id
	private String userId;//用户id
	private String checkname; //检查名称
	/**
	 * The int fields default to 0 when never set, so a stored 0 cannot be told apart from a
	 * missing value.
	 */
	private  int  hospitalId; // 医院id
	private String reportdate;//报告日期
	private String  createtime;//创建日期
	private int  reportstatus ;//数据状态
	private String  contentpicsrc;//图片地址
	private String  reporturl;//pdf地址
	private String reportnos;//报告编号
	private int reportprintstatus;//报告状态
	private int reporttype;//类型
	private String chekckdoctorname;//检测医生名称
	private String doctorname;//具体医生
	private int status;  //数据状态
	/**
	 * Starts as an empty ArrayList, so a freshly built report returns a non-null list. The setter
	 * can still replace it with null.
	 */
	private List<CheckUserReportItem> hisReportItem = new ArrayList<CheckUserReportItem>();//检测报告子表
	private String patientno;//就诊号
	private String patientname;
	private User user;
	private Hospital hospital;
	private String reportdateend;
	private String createtimeend;
	/**
	 * Returns the live list, not a copy, so a caller that adds items changes this report directly.
	 */
	public List<CheckUserReportItem> getHisReportItem() {
		return hisReportItem;
	}
	public void setHisReportItem(List<CheckUserReportItem> hisReportItem) {
		this.hisReportItem = hisReportItem;
	}
	public int getReportid() {
		return reportid;
	}
	public void setReportid(int reportid) {
		this.reportid = reportid;
	}
	/**
	 * Sets only reportid; every other field keeps its default of null or 0, and the item list
	 * stays empty.
	 */
	public CheckUseReport(int reportid) {
		this.reportid = reportid;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCheckname() {
		return checkname;
	}
	public void setCheckname(String checkname) {
		this.checkname = checkname;
	}
	public int  getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}
	public String getReportdate() {
		return reportdate;
	}
	public void setReportdate(String reportdate) {
		this.reportdate = reportdate;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public int getReportstatus() {
		return reportstatus;
	}
	public void setReportstatus(int reportstatus) {
		this.reportstatus = reportstatus;
	}
	public String getContentpicsrc() {
		return contentpicsrc;
	}
	public void setContentpicsrc(String contentpicsrc) {
		this.contentpicsrc = contentpicsrc;
	}
	public String getReporturl() {
		return reporturl;
	}
	public void setReporturl(String reporturl) {
		this.reporturl = reporturl;
	}
	
	
	
	public int getReportprintstatus() {
		return reportprintstatus;
	}
	public void setReportprintstatus(int reportprintstatus) {
		this.reportprintstatus = reportprintstatus;
	}
	public int getReporttype() {
		return reporttype;
	}
	public void setReporttype(int reporttype) {
		this.reporttype = reporttype;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
	public String getChekckdoctorname() {
		return chekckdoctorname;
	}
	public void setChekckdoctorname(String chekckdoctorname) {
		this.chekckdoctorname = chekckdoctorname;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}
	/**
	 * Takes seventeen arguments in this order. Several neighbouring parameters share a type, such
	 * as the int codes reportstatus, reportprintstatus, reporttype and status, so passing them in
	 * the wrong order still compiles.
	 */
	public CheckUseReport(int reportid, String userId, String checkname,
			int hospitalId, String reportdate, String createtime,
			int reportstatus, String contentpicsrc, String reporturl,
			String reportnos, int reportprintstatus, int reporttype, String chekckdoctorname,
			String doctorname, int status, String patientno,
			String patientname) {
		super();
		this.reportid = reportid;
		this.userId = userId;
		this.checkname = checkname;
		this.hospitalId = hospitalId;
		this.reportdate = reportdate;
		this.createtime = createtime;
		this.reportstatus = reportstatus;
		this.contentpicsrc = contentpicsrc;
		this.reporturl = reporturl;
		this.reportnos = reportnos;
		this.reportprintstatus = reportprintstatus;
		this.reporttype = reporttype;
		this.chekckdoctorname = chekckdoctorname;
		this.doctorname = doctorname;
		this.status = status;
		this.patientno = patientno;
		this.patientname = patientname;
	}
	/**
	 * Java supplies no default constructor once others are declared, so this is the only way to
	 * build an empty report.
	 */
	public CheckUseReport() {
		super();
	}
	public String getReportnos() {
		return reportnos;
	}
	public void setReportnos(String reportnos) {
		this.reportnos = reportnos;
	}
	public String getPatientno() {
		return patientno;
	}
	public void setPatientno(String patientno) {
		this.patientno = patientno;
	}
	public String getPatientname() {
		return patientname;
	}
	public void setPatientname(String patientname) {
		this.patientname = patientname;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Hospital getHospital() {
		return hospital;
	}
	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}
	/**
	 * Paired by name with reportdate, and createtimeend with createtime, but no code here links or
	 * compares them.
	 */
	public String getReportdateend() {
		return reportdateend;
	}
	public void setReportdateend(String reportdateend) {
		this.reportdateend = reportdateend;
	}
	public String getCreatetimeend() {
		return createtimeend;
	}
	public void setCreatetimeend(String createtimeend) {
		this.createtimeend = createtimeend;
	}
	
	
	
	
}
