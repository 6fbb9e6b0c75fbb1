/*
 * Holds a symptom's name, cause text, diagnosis text, image reference and description, together
 * with a linked Part and a list of Illness objects. It has only accessors.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Symptom implements Serializable {
	private static final long serialVersionUID = 1L;

	private String syName;

	private String syCauseTxt;

	private String syDiagnosisTxt;

	private String syImg;

	private String syTxt;

	/**
	 * Null until setPart is called.
	 */
	private Part part;
	/**
	 * Starts as an empty list, so callers can add to getIllnessList() directly; setIllnessList
	 * replaces the reference without copying it and accepts null.
	 */
	private List<Illness> illnessList = new ArrayList<Illness>();

	public String getSyName() {
		return syName;
	}

	public void setSyName(String syName) {
		this.syName = syName;
	}

	public String getSyCauseTxt() {
		return syCauseTxt;
	}

	public void setSyCauseTxt(String syCauseTxt) {
		this.syCauseTxt = syCauseTxt;
	}

	public String getSyDiagnosisTxt() {
		return syDiagnosisTxt;
	}

	public void setSyDiagnosisTxt(String syDiagnosisTxt) {
		this.syDiagnosisTxt = syDiagnosisTxt;
	}

	public String getSyImg() {
		return syImg;
	}

	public void setSyImg(String syImg) {
		this.syImg = syImg;
	}

	public String getSyTxt() {
		return syTxt;
	}

	public void setSyTxt(String syTxt) {
		this.syTxt = syTxt;
	}

	public Part getPart() {
		return part;
	}

	public void setPart(Part part) {
		this.part = part;
	}

	public List<Illness> getIllnessList() {
		return illnessList;
	}

	public void setIllnessList(List<Illness> illnessList) {
		this.illnessList = illnessList;
	}
}
