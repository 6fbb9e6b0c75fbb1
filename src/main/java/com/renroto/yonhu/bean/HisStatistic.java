/*
 * Serializable bag of six Integer statistics with plain getters and setters. Every field is boxed
 * and starts null, so null means not set, not zero. Unboxing an unset value into an int, through
 * arithmetic or ==, throws NullPointerException, so readers must null-check each one first.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 各种数据统计
 * 
 */
public class HisStatistic implements Serializable {

	private Integer isinterrogation;// 是否挂号-本次
	private Integer waitstat; // 待诊
	private Integer payonlinestat;// 已缴费
	private Integer reportstat; // 检查报告
	private Integer paydepositstat;// 预缴费
	private Integer emrstat; // 电子病历

	public Integer getIsinterrogation() {
		return isinterrogation;
	}

	public void setIsinterrogation(Integer isinterrogation) {
		this.isinterrogation = isinterrogation;
	}

	public Integer getWaitstat() {
		return waitstat;
	}

	public void setWaitstat(Integer waitstat) {
		this.waitstat = waitstat;
	}

	public Integer getPayonlinestat() {
		return payonlinestat;
	}

	public void setPayonlinestat(Integer payonlinestat) {
		this.payonlinestat = payonlinestat;
	}

	public Integer getReportstat() {
		return reportstat;
	}

	public void setReportstat(Integer reportstat) {
		this.reportstat = reportstat;
	}

	public Integer getPaydepositstat() {
		return paydepositstat;
	}

	public void setPaydepositstat(Integer paydepositstat) {
		this.paydepositstat = paydepositstat;
	}

	public Integer getEmrstat() {
		return emrstat;
	}

	public void setEmrstat(Integer emrstat) {
		this.emrstat = emrstat;
	}

}
