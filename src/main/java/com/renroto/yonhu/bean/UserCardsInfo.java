/*
 * Describes a user's card at a hospital: the hospital-side patient record, balance, medical
 * insurance number, real-name and bank card details, plus lists of nested cards and SljzkHospital
 * entries. The class refers to itself through userHospitalCardList, so one instance can act as a
 * container whose list holds further instances of the same type. Every method is a plain accessor;
 * getName and getHospitalname share the name field, as do their setters.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息表
 *
 */
public class UserCardsInfo implements Serializable
{

	/**
	 * Holds nested UserCardsInfo objects of this same type; it starts empty, so the getter returns
	 * non-null until the setter is given null.
	 */
	private List<UserCardsInfo> userHospitalCardList = new ArrayList<UserCardsInfo>();
	/**
	 * Starts empty like the list above, with the same null rule.
	 */
	private List<SljzkHospital> sljzkHospitalList = new ArrayList<SljzkHospital>();
	
	/**
	 * These flag-like values are strings rather than booleans or enums, so callers must compare
	 * them with equals.
	 */
	private String ismedicalcard;
	private String name;
	private String validateType;//指卡类型
	private String status;
	
	/**
	 * Plain string id that the constructor leaves null.
	 */
	private String upid;
	//管理ID
	private String userId;
	//医院id
	private String hospitalId;
	//医院卡号
	private String patientno;
	//名字
	private String patientname;
	//身份证号码
	private String patientidcardno;
	//性别
	private Integer patientsex;
	//出生年月
	private String patientbirthday;
	//余额
	private Float balance;
	//电话
	private String patienttelephone;
	//人员类别
	private String personcategory;
	//医保卡
	private String medicareno;
	
	//是否实名认证
	private String isPatient;
	
	//银行卡类型
	private String cardType;
	
	//银行卡发卡行
	private String issuingBank; 
	
	

	public UserCardsInfo()
	{
		super();
	}

	/**
	 * Copies the eleven patient fields; both lists start empty, while name, validateType, status,
	 * upid, ismedicalcard, isPatient, cardType and issuingBank stay null.
	 */
	public UserCardsInfo(String userId, String hospitalId, String patientno, String patientname, String patientidcardno, Integer patientsex, String patientbirthday, Float balance, String patienttelephone, String personcategory,
			String medicareno)
	{
		super();
		this.userId = userId;
		this.hospitalId = hospitalId;
		this.patientno = patientno;
		this.patientname = patientname;
		this.patientidcardno = patientidcardno;
		this.patientsex = patientsex;
		this.patientbirthday = patientbirthday;
		this.balance = balance;
		this.patienttelephone = patienttelephone;
		this.personcategory = personcategory;
		this.medicareno = medicareno;
	}

	public List<UserCardsInfo> getUserHospitalCardList() {
		return userHospitalCardList;
	}

	public List<SljzkHospital> getSljzkHospitalList() {
		return sljzkHospitalList;
	}

	public void setSljzkHospitalList(List<SljzkHospital> sljzkHospitalList) {
		this.sljzkHospitalList = sljzkHospitalList;
	}


	public String getIsPatient() {
		return isPatient;
	}

	public void setIsPatient(String isPatient) {
		this.isPatient = isPatient;
	}

	/**
	 * Replaces the list reference rather than copying its elements, so later changes to the
	 * caller's list show through this object.
	 */
	public void setUserHospitalCardList(List<UserCardsInfo> userHospitalCardList) {
		this.userHospitalCardList = userHospitalCardList;
	}

	public String getIsmedicalcard() {
		return ismedicalcard;
	}

	public void setIsmedicalcard(String ismedicalcard) {
		this.ismedicalcard = ismedicalcard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValidateType() {
		return validateType;
	}

	public void setValidateType(String validateType) {
		this.validateType = validateType;
	}

	/**
	 * Alias of getName: both read the same field, so setName and setHospitalname overwrite each
	 * other; e.g. setName("x") followed by getHospitalname() returns "x".
	 */
	public String getHospitalname() {
		return name;
	}

	public void setHospitalname(String hospitalname) {
		this.name = hospitalname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getHospitalId()
	{
		return hospitalId;
	}

	public void setHospitalId(String hospitalId)
	{
		this.hospitalId = hospitalId;
	}

	public String getPatientno()
	{
		return patientno;
	}

	public void setPatientno(String patientno)
	{
		this.patientno = patientno;
	}

	public String getPatientname()
	{
		return patientname;
	}

	public void setPatientname(String patientname)
	{
		this.patientname = patientname;
	}

	public String getPatientidcardno()
	{
		return patientidcardno;
	}

	public void setPatientidcardno(String patientidcardno)
	{
		this.patientidcardno = patientidcardno;
	}

	/**
	 * Boxed Integer that is null until set; nothing here limits its range.
	 */
	public Integer getPatientsex()
	{
		return patientsex;
	}

	public void setPatientsex(Integer patientsex)
	{
		this.patientsex = patientsex;
	}

	public String getPatientbirthday()
	{
		return patientbirthday;
	}

	public void setPatientbirthday(String patientbirthday)
	{
		this.patientbirthday = patientbirthday;
	}

	/**
	 * Boxed balance that is null until set, so unboxing it to float without a check throws
	 * NullPointerException.
	 */
	public Float getBalance()
	{
		return balance;
	}

	public void setBalance(Float balance)
	{
		this.balance = balance;
	}

	public String getPatienttelephone()
	{
		return patienttelephone;
	}

	public void setPatienttelephone(String patienttelephone)
	{
		this.patienttelephone = patienttelephone;
	}

	public String getPersoncategory()
	{
		return personcategory;
	}

	public void setPersoncategory(String personcategory)
	{
		this.personcategory = personcategory;
	}

	public String getMedicareno()
	{
		return medicareno;
	}

	public void setMedicareno(String medicareno)
	{
		this.medicareno = medicareno;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getIssuingBank() {
		return issuingBank;
	}

	public void setIssuingBank(String issuingBank) {
		this.issuingBank = issuingBank;
	}
	
	
}
