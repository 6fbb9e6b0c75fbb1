/*
 * Serializable view of one doctor's profile, kept entirely as strings. It also holds three consult
 * kinds, each with a flag, a current price and an original price. Only serviceCount and the six
 * price fields have defaults; every other field is null until its setter runs. Setters store
 * whatever they receive with no parsing or checks, so any numeric meaning of these strings is
 * applied by the code that reads them.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class DoctorPageView implements Serializable{
	
	/**
	 * A fixed UID keeps the serialized form stable across recompiles; changing it makes instances
	 * serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5260907335581956742L;
	private String doctorId ;

	
	private String name;
	

	private String job;
	private String specialty;
	private String isonlineView;
	/**
	 * Defaults to "0" rather than null, so a view whose count was never set still gives a numeric
	 * string; passing null to the setter replaces this default.
	 */
	private String serviceCount="0";
	private String doctorphone;
	private String photourl;
	private String isQkDoctor ;
	private String hospitalname;
	private String hospitalId;
	private String departmentname;
	private String departmentId;
	
	/**
	 * The three consult flags have no default and read as null until set.
	 */
	private String bskychartartconsult;
	private String bskyvideoconsult;
	private String bskytelconsult;
	
	/**
	 * Each price starts as "0.0", so Double.parseDouble on an unset price gives 0.0 instead of
	 * throwing; a setter call with null or non-numeric text removes that guarantee.
	 */
	private String bskychartartprice = "0.0";
	private String bskyvideoprice = "0.0";
	private String bskytelprice = "0.0";
	
	/**
	 * The original prices run parallel to the current prices, but nothing here links them: setting
	 * a current price leaves its original at whatever it held, "0.0" by default.
	 */
	private String bskychartartpriceOriginal = "0.0";
	private String bskyvideopriceOriginal = "0.0";
	private String bskytelpriceOriginal = "0.0";
	
	
	//预约的流水号
	private  String bskyRegisterrecordId;
	
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getSpecialty() {
		return specialty;
	}
	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
	public String getIsonlineView() {
		return isonlineView;
	}
	public void setIsonlineView(String isonlineView) {
		this.isonlineView = isonlineView;
	}
	public String getServiceCount() {
		return serviceCount;
	}
	public void setServiceCount(String serviceCount) {
		this.serviceCount = serviceCount;
	}
	public String getDoctorphone() {
		return doctorphone;
	}
	public void setDoctorphone(String doctorphone) {
		this.doctorphone = doctorphone;
	}
	public String getPhotourl() {
		return photourl;
	}
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	public String getIsQkDoctor() {
		return isQkDoctor;
	}
	public void setIsQkDoctor(String isQkDoctor) {
		this.isQkDoctor = isQkDoctor;
	}
	public String getHospitalname() {
		return hospitalname;
	}
	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}
	public String getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
	public String getDepartmentname() {
		return departmentname;
	}
	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}
	public String getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	public String getBskychartartconsult() {
		return bskychartartconsult;
	}
	public void setBskychartartconsult(String bskychartartconsult) {
		this.bskychartartconsult = bskychartartconsult;
	}
	public String getBskyvideoconsult() {
		return bskyvideoconsult;
	}
	public void setBskyvideoconsult(String bskyvideoconsult) {
		this.bskyvideoconsult = bskyvideoconsult;
	}
	public String getBskytelconsult() {
		return bskytelconsult;
	}
	public void setBskytelconsult(String bskytelconsult) {
		this.bskytelconsult = bskytelconsult;
	}
	public String getBskychartartprice() {
		return bskychartartprice;
	}
	/**
	 * Stores the text as given, so "12.5", "" or null are all accepted and overwrite the "0.0"
	 * default.
	 */
	public void setBskychartartprice(String bskychartartprice) {
		this.bskychartartprice = bskychartartprice;
	}
	public String getBskyvideoprice() {
		return bskyvideoprice;
	}
	public void setBskyvideoprice(String bskyvideoprice) {
		this.bskyvideoprice = bskyvideoprice;
	}
	public String getBskytelprice() {
		return bskytelprice;
	}
	public void setBskytelprice(String bskytelprice) {
		this.bskytelprice = bskytelprice;
	}
	public String getBskychartartpriceOriginal() {
		return bskychartartpriceOriginal;
	}
	public void setBskychartartpriceOriginal(String bskychartartpriceOriginal) {
		this.bskychartartpriceOriginal = bskychartartpriceOriginal;
	}
	public String getBskyvideopriceOriginal() {
		return bskyvideopriceOriginal;
	}
	public void setBskyvideopriceOriginal(String bskyvideopriceOriginal) {
		this.bskyvideopriceOriginal = bskyvideopriceOriginal;
	}
	public String getBskytelpriceOriginal() {
		return bskytelpriceOriginal;
	}
	public void setBskytelpriceOriginal(String bskytelpriceOriginal) {
		this.bskytelpriceOriginal = bskytelpriceOriginal;
	}
	public String getBskyRegisterrecordId() {
		return bskyRegisterrecordId;
	}
	public void setBskyRegisterrecordId(String bskyRegisterrecordId) {
		this.bskyRegisterrecordId = bskyRegisterrecordId;
	}
	
	
}
