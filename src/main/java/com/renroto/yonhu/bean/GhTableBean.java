/*
 * Serializable bean holding one slot in a registration schedule. It keeps the source id, fee and
 * department, several preformatted date strings, a flag for the half of the day, and remaining
 * counts for three periods. Date strings default to "" and not null, so they can be joined or
 * compared without null checks. Numeric flags default to 0, and the three remaining counts default
 * to -1. All members are plain accessors with no checks on ranges or formats.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class GhTableBean implements Serializable {

	/**
	 * 号源
	 */
	private String departmentId;//科室代码
	private String sourceId;
	/**
	 * Boxed Double, so it reads as null until set; unboxing it unset throws NullPointerException.
	 */
	private Double consultationFee;
	private int sx = 0;// 上下 0上 ，1下
	private String date = "";
	private String datem = "";
	private String datey = "";// 月日
	private String datez = "";// 周几
	private String zdate = "";// 中国时间
	private String sdate = "";// 14-
	private String ynH = "";// 上午，下午
	/**
	 * Defaults to 0, so a freshly built bean reads as the case noted beside this field until ys is
	 * set.
	 */
	private int ys = 0;// 0:无号
	/**
	 * Unlike numSource, this defaults to the string "0" and not to null.
	 */
	private String numSourceTime = "0";
	private NumSource numSource = null;
	private int show = 0;// 是否显示今日 0：否 1：是
	private int ydata = 0;// 1 称呼；2日期；3有没有号
	/**
	 * The -1 default differs from any real count of zero, so a bean whose counts were never filled
	 * can be told apart from one with none left.
	 */
	private int morningLeaveNum = -1;// 上午剩余号数
	private int afternoonLeaveNum = -1;// 下午剩余号数
	private int eveningLeaveNum = -1;// 晚上剩余号数

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public int getMorningLeaveNum() {
		return morningLeaveNum;
	}

	public void setMorningLeaveNum(int morningLeaveNum) {
		this.morningLeaveNum = morningLeaveNum;
	}

	public int getAfternoonLeaveNum() {
		return afternoonLeaveNum;
	}

	public void setAfternoonLeaveNum(int afternoonLeaveNum) {
		this.afternoonLeaveNum = afternoonLeaveNum;
	}

	public int getEveningLeaveNum() {
		return eveningLeaveNum;
	}

	public void setEveningLeaveNum(int eveningLeaveNum) {
		this.eveningLeaveNum = eveningLeaveNum;
	}

	public String getDatez() {
		return datez;
	}

	public void setDatez(String datez) {
		this.datez = datez;
	}

	public String getDatey() {
		return datey;
	}

	public void setDatey(String datey) {
		this.datey = datey;
	}

	public String getDatem() {
		return datem;
	}

	public void setDatem(String datem) {
		this.datem = datem;
	}

	public int getYdata() {
		return ydata;
	}

	public void setYdata(int ydata) {
		this.ydata = ydata;
	}

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public NumSource getNumSource() {
		return numSource;
	}

	public void setNumSource(NumSource numSource) {
		this.numSource = numSource;
	}

	public String getNumSourceTime() {
		return numSourceTime;
	}

	public void setNumSourceTime(String numSourceTime) {
		this.numSourceTime = numSourceTime;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public Double getConsultationFee() {
		return consultationFee;
	}

	public void setConsultationFee(Double consultationFee) {
		this.consultationFee = consultationFee;
	}

	public int getSx() {
		return sx;
	}

	public void setSx(int sx) {
		this.sx = sx;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getZdate() {
		return zdate;
	}

	public void setZdate(String zdate) {
		this.zdate = zdate;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getYnH() {
		return ynH;
	}

	public void setYnH(String ynH) {
		this.ynH = ynH;
	}

	public int getYs() {
		return ys;
	}

	public void setYs(int ys) {
		this.ys = ys;
	}
}
