/*
 * Pairs a share option's label with the int id of its icon, so a grid can show both from one
 * object.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 分享项
 */
public class FxGriviewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int photo;//图标资源id

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPhoto() {
		return photo;
	}

	public void setPhoto(int photo) {
		this.photo = photo;
	}

}
