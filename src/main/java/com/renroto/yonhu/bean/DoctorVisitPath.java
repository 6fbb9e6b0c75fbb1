/*
 * Holds one point of a doctor's visit track: latitude, longitude and the time it was recorded, all
 * as text. The coordinates must be parsed before any map math, and creatDate has only a getter.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 医生上门轨迹点
 */
public class DoctorVisitPath implements Serializable {

	private static final long serialVersionUID = 1L;

	private String latitude;
	private String longitude;
	private String creatDate;//时间

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCreatDate() {
		return creatDate;
	}

}
