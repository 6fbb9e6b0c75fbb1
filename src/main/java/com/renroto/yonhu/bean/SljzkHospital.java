/*
 * Links a user and a hospital for the health card, with the hospital bean, the address for getting
 * the card, a status, and an hour and a minute. Every value is a String, hour and minute included,
 * so time arithmetic needs parsing first. hospitalJzkUrl, statue, hour and minute have getters
 * only and stay null unless written directly.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 居民健康卡医院
 */
public class SljzkHospital implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;//用户id
	private String hospitalId;//医院id
	private Hospital hospital;//医院
	private String hospitalJzkUrl;//办卡地址
	private String statue;//状态
	private String hour;//时
	private String minute;//分

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public String getHospitalJzkUrl() {
		return hospitalJzkUrl;
	}

	public String getStatue() {
		return statue;
	}

	public String getHour() {
		return hour;
	}

	public String getMinute() {
		return minute;
	}

}
