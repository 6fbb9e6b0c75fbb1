/*
 * Read-only holder of one advertisement's name, image, type and link; its version id is fixed so
 * that stored or passed copies stay readable when fields are added.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 广告
 */
public class Advertise implements Serializable {

	private static final long serialVersionUID = 1L;

	private String advertisename;//名称
	private String advertisesrc;//图片
	private String adclass;//类型，"2" 打开链接
	private String adurl;//链接

	public String getAdvertisename() {
		return advertisename;
	}

	public String getAdvertisesrc() {
		return advertisesrc;
	}

	public String getAdclass() {
		return adclass;
	}

	public String getAdurl() {
		return adurl;
	}

}
