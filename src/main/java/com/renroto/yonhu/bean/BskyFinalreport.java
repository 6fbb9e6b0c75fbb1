/*
 * Keeps the address of one home-service report, readable only through its getter.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 上门服务报告
 */
public class BskyFinalreport implements Serializable {

	private static final long serialVersionUID = 1L;

	private String reportaddress;//报告地址

	public String getReportaddress() {
		return reportaddress;
	}

}
