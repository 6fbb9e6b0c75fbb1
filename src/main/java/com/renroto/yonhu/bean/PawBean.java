/*
 * Plain holder for two string values, socialNum and paw, each with a getter and setter.
 */
package com.renroto.yonhu.bean;

public class PawBean {

	private String socialNum;
	private String paw;
	public String getSocialNum() {
		return socialNum;
	}
	public void setSocialNum(String socialNum) {
		this.socialNum = socialNum;
	}
	public String getPaw() {
		return paw;
	}
	public void setPaw(String paw) {
		this.paw = paw;
	}
	
	
}
