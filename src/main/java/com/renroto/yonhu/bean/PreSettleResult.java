/*
 * Carries a settlement preview as four money amounts kept as strings: total, self-paid cash,
 * medical-insurance payment and change.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class PreSettleResult implements Serializable{

	/**
	 * All four amounts start null; nothing here parses them or checks that cash plus insurance
	 * equals the total.
	 */
	private String totalMoney;//总价
    private String cashMoney;//自费金额
    private String payMoney;//医保支付
    private String overMoney;//找零
	public void setCashMoney(String cashMoney) {
		this.cashMoney = cashMoney;
	}
	public void setOverMoney(String overMoney) {
		this.overMoney = overMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getCashMoney() {
		return cashMoney;
	}
	public String getOverMoney() {
		return overMoney;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
    
}
