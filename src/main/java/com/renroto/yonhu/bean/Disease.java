/*
 * Read-only id and name of one common disease; the grid adapter shows the name and reports the id.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 常见疾病
 */
public class Disease implements Serializable {

	private static final long serialVersionUID = 1L;

	private String diseaseId;//疾病id
	private String diseaseName;//疾病名称

	public String getDiseaseId() {
		return diseaseId;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

}
