/*
 * Pairs a picture's file name with its path; both are plain text and nothing joins or checks them.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 图片
 */
public class PhotoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String photoName;//文件名
	private String photoPath;//路径

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

}
