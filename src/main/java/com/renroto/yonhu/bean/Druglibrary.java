/*
 * Serializable record of one drug, with boxed Integer and Float fields so that null can mark an
 * unset number. There are three constructors: empty, id only, and a fifteen-argument form. The
 * full form fills every field except pharmacy, referenceprice and drugurl, which stay null until
 * their setters run. Each accessor is a plain read or write of its field.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class Druglibrary implements Serializable {

	/**
	 * A fixed UID of 1 keeps the serialized form stable across recompiles; changing it breaks
	 * deserialization of instances stored earlier.
	 */
	private static final long serialVersionUID = 1L;
	private Integer drugid;
	private String pharmacy;
	/**
	 * Float is binary floating point, so a price such as 0.1 is held as the nearest float value
	 * and not exactly.
	 */
	private Float referenceprice;
	private String drugurl;
	private String drugname;	// 名称
	private String drugstandard;// 规格
	private String drugunit; // 单位
	private String drugfactory;//生产厂家
	private String quasifamous;// 准字号
	/**
	 * The three Integer flags are null by default; unboxing a null into an int, for example in a
	 * comparison with ==, throws NullPointerException.
	 */
	private Integer state;
	private Integer drugstatus;
	private Integer isbasicdrugs;
	private String drugingredient; // 成分
	private String drugtype; // 类型
	private String drugfeatures; // 性状
	private String drugdosage; // 用量
	private String adversereactions; // 副作用
	private String drugprecautions; // 注意事项
	public Druglibrary() {
	}

	/**
	 * Sets only drugid; every other field stays null.
	 */
	public Druglibrary(Integer drugid) {
		this.drugid = drugid;
	}

	/**
	 * Arguments are assigned strictly in order: id, name, standard, unit, factory, quasifamous,
	 * three Integer flags, then ingredient, type, features, dosage, adverse reactions,
	 * precautions. Swapping two neighbouring String arguments still compiles and silently stores
	 * each value in the wrong field.
	 */
	public Druglibrary(Integer drugid, String drugname, String drugstandard,
			String drugunit, String drugfactory, String quasifamous,
			Integer state, Integer drugstatus, Integer isbasicdrugs,
			String drugingredient, String drugtype, String drugfeatures,
			String drugdosage, String adversereactions, String drugprecautions

	) {
		this.drugid = drugid;
		this.drugname = drugname;
		this.drugstandard = drugstandard;
		this.drugunit = drugunit;
		this.drugfactory = drugfactory;
		this.quasifamous = quasifamous;
		this.state = state;
		this.drugstatus = drugstatus;
		this.isbasicdrugs = isbasicdrugs;
		this.drugingredient = drugingredient;
		this.drugtype = drugtype;
		this.drugfeatures = drugfeatures;
		this.drugdosage = drugdosage;
		this.adversereactions = adversereactions;
		this.drugprecautions = drugprecautions;
	}

	public Integer getDrugid() {
		return drugid;
	}

	public String getPharmacy() {
		return pharmacy;
	}

	public void setPharmacy(String pharmacy) {
		this.pharmacy = pharmacy;
	}

	/**
	 * Returns null until setReferenceprice is called, since no constructor assigns it.
	 */
	public Float getReferenceprice() {
		return referenceprice;
	}

	public void setReferenceprice(Float referenceprice) {
		this.referenceprice = referenceprice;
	}

	public String getDrugurl() {
		return drugurl;
	}

	public void setDrugurl(String drugurl) {
		this.drugurl = drugurl;
	}

	public void setDrugid(Integer drugid) {
		this.drugid = drugid;
	}

	public String getDrugname() {
		return drugname;
	}

	public void setDrugname(String drugname) {
		this.drugname = drugname;
	}

	public String getDrugstandard() {
		return drugstandard;
	}

	public void setDrugstandard(String drugstandard) {
		this.drugstandard = drugstandard;
	}

	public String getDrugunit() {
		return drugunit;
	}

	public void setDrugunit(String drugunit) {
		this.drugunit = drugunit;
	}

	public String getDrugfactory() {
		return drugfactory;
	}

	public void setDrugfactory(String drugfactory) {
		this.drugfactory = drugfactory;
	}

	public String getQuasifamous() {
		return quasifamous;
	}

	public void setQuasifamous(String quasifamous) {
		this.quasifamous = quasifamous;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getDrugstatus() {
		return drugstatus;
	}

	public void setDrugstatus(Integer drugstatus) {
		this.drugstatus = drugstatus;
	}

	public Integer getIsbasicdrugs() {
		return isbasicdrugs;
	}

	public void setIsbasicdrugs(Integer isbasicdrugs) {
		this.isbasicdrugs = isbasicdrugs;
	}

	public String getDrugingredient() {
		return drugingredient;
	}

	public void setDrugingredient(String drugingredient) {
		this.drugingredient = drugingredient;
	}

	public String getDrugtype() {
		return drugtype;
	}

	public void setDrugtype(String drugtype) {
		this.drugtype = drugtype;
	}

	public String getDrugfeatures() {
		return drugfeatures;
	}

	public void setDrugfeatures(String drugfeatures) {
		this.drugfeatures = drugfeatures;
	}

	public String getDrugdosage() {
		return drugdosage;
	}

	public void setDrugdosage(String drugdosage) {
		this.drugdosage = drugdosage;
	}

	public String getAdversereactions() {
		return adversereactions;
	}

	public void setAdversereactions(String adversereactions) {
		this.adversereactions = adversereactions;
	}

	public String getDrugprecautions() {
		return drugprecautions;
	}

	public void setDrugprecautions(String drugprecautions) {
		this.drugprecautions = drugprecautions;
	}

}
