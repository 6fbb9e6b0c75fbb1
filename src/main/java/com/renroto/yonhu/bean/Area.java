/*
 * Stores one district's id and name, both readable and settable, and is serializable so it can
 * travel in an Intent or Bundle.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 区县
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaid;
	private String area;//区名

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

}
