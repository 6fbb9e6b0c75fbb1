/*
 * Holds one result row of a check report: item id, name, value, reference value, unit, an
 * abnormality marker and a hint text. The reportid field ties the row to its parent report by id
 * only. All values are strings, so nothing here compares a value against its reference range.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class CheckUserReportItem implements Serializable{


	/**
	 * Fixed version id; serialized items stay readable only while it is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults to 0 when unset, which cannot be told apart from a real id of 0.
	 */
	private int  reportid; //检查报告id
	private String  reportItemId;//检查项目子表主键id
	private String reportItemName;//检查项目名称
	private String reportItemValue;// 检查项目结果值
	private String reportItemReferenceValue;//检查项目结果参考值
	private String reportItemUnit;//检查项目结果单位
	/**
	 * Free text with no check on its content, even though the field comment describes a yes/no
	 * marker.
	 */
	private String reportSite;//有无异常
	private String reportInfo;//报告提示
	
	
	public String getReportItemId() {
		return reportItemId;
	}
	public void setReportItemId(String reportItemId) {
		this.reportItemId = reportItemId;
	}
	public int getReportid() {
		return reportid;
	}
	public void setReportid(int reportid) {
		this.reportid = reportid;
	}
	
	public String getReportItemName() {
		return reportItemName;
	}
	public void setReportItemName(String reportItemName) {
		this.reportItemName = reportItemName;
	}
	public String getReportItemValue() {
		return reportItemValue;
	}
	public void setReportItemValue(String reportItemValue) {
		this.reportItemValue = reportItemValue;
	}
	public String getReportItemReferenceValue() {
		return reportItemReferenceValue;
	}
	public void setReportItemReferenceValue(String reportItemReferenceValue) {
		this.reportItemReferenceValue = reportItemReferenceValue;
	}
	public String getReportItemUnit() {
		return reportItemUnit;
	}
	public void setReportItemUnit(String reportItemUnit) {
		this.reportItemUnit = reportItemUnit;
	}
	public String getReportSite() {
		return reportSite;
	}
	public void setReportSite(String reportSite) {
		this.reportSite = reportSite;
	}
	public String getReportInfo() {
		return reportInfo;
	}
	public void setReportInfo(String reportInfo) {
		this.reportInfo = reportInfo;
	}
	
	
	
	
	
	

}
