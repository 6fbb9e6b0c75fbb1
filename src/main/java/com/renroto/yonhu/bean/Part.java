/*
 * Describes a body part by id and name together with a list of further Part entries, so parts can
 * be nested into a tree.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Part implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id;// 部位id
	private String partName;// 部位名称
	/**
	 * Starts empty and is the list read and replaced through getParent and setParent.
	 */
	private List<Part> parentchirditme = new ArrayList<Part>();

	public String getPartName() {
		return partName;
	}
	public List<Part> getParent() {
		return parentchirditme;
	}
	public void setParent(List<Part> parent) {
		this.parentchirditme = parent;
	}
	public void setPartName(String partName) {
		this.partName = partName;
	}
	/**
	 * The part-code accessors read and write the id field; there is no getId or setId.
	 */
	public String getPartCode() {
		return id;
	}
	public void setPartCode(String partCode) {
		this.id = partCode;
	}


}
