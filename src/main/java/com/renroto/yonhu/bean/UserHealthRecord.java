/*
 * Holds one person's health-record data as a mutable, serializable bean: identity and contact
 * values, body and demographic values, and six history categories that each carry a base string,
 * an Other string and a Name string. Callers either build it empty and fill it through setters, or
 * use the long constructor, which fills the personal values and the base and Other strings in one
 * step. Nothing here checks or converts values; every getter returns exactly what was last stored,
 * and each instance starts with its own JsonBean.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class UserHealthRecord implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes data serialized under the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id and age are primitives, so they read 0 until set, while the Integer fields below read
	 * null until set.
	 */
	private int id = 0;
	private String idcard;
	private int age = 0;
	/**
	 * Each record gets its own new JsonBean, so getJsonBean never returns null unless setJsonBean
	 * was given null.
	 */
	private JsonBean jsonBean=new JsonBean();

	private String recordid;
	private String userId;
	private String patientname;
	/**
	 * documenttype, sex, stature, avoirdupois and marrige are Integer wrappers; auto-unboxing any
	 * of them into an int while it is still null throws NullPointerException, so callers must
	 * null-check first.
	 */
	private Integer documenttype;
	private Integer sex;
	/**
	 * birthday is kept as a plain String; no date format is parsed or enforced here.
	 */
	private String birthday;
	private Integer stature;
	private Integer avoirdupois;
	private String bloodType;
	private String nation;
	private Integer marrige;
	private String mobileNo;
	private String address;
	/**
	 * From here down each category is a pair of a base string and its Other string, and the long
	 * constructor sets both halves of every pair.
	 */
	private String medicalHistory;
	private String medicalHistoryOther;
	private String operationTrauma;
	private String operationTraumaOther;
	private String familyMedicalHistory;
	private String familyMedicalHistoryOther;
	private String foodContactAllergy;
	private String foodContactAllergyOther;
	private String drugAllergy;
	private String drugAllergyOther;
	private String personalHabits;
	private String personalHabitsOther;
	
	/**
	 * These six Name strings match the six categories above but are set by neither constructor, so
	 * they stay null until their own setters are called.
	 */
	private String medicalHistoryName;
	private String operationTraumaName;
	private String familyMedicalHistoryName;
	private String foodContactAllergyName;
	private String drugAllergyName;
	private String personalHabitsName;
	
	
	public String getMedicalHistoryName() {
		return medicalHistoryName;
	}
	public void setMedicalHistoryName(String medicalHistoryName) {
		this.medicalHistoryName = medicalHistoryName;
	}
	public String getOperationTraumaName() {
		return operationTraumaName;
	}
	public void setOperationTraumaName(String operationTraumaName) {
		this.operationTraumaName = operationTraumaName;
	}
	public String getFamilyMedicalHistoryName() {
		return familyMedicalHistoryName;
	}
	public void setFamilyMedicalHistoryName(String familyMedicalHistoryName) {
		this.familyMedicalHistoryName = familyMedicalHistoryName;
	}
	public String getFoodContactAllergyName() {
		return foodContactAllergyName;
	}
	public void setFoodContactAllergyName(String foodContactAllergyName) {
		this.foodContactAllergyName = foodContactAllergyName;
	}
	public String getDrugAllergyName() {
		return drugAllergyName;
	}
	public void setDrugAllergyName(String drugAllergyName) {
		this.drugAllergyName = drugAllergyName;
	}
	public String getPersonalHabitsName() {
		return personalHabitsName;
	}
	public void setPersonalHabitsName(String personalHabitsName) {
		this.personalHabitsName = personalHabitsName;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	/**
	 * getId returns 0 both for a never-set id and for one explicitly set to 0, so the value alone
	 * cannot tell those two cases apart.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public JsonBean getJsonBean() {
		return jsonBean;
	}
	/**
	 * Stores the given bean as is, without changing it; passing null makes getJsonBean return null
	 * afterwards.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		this.jsonBean = jsonBean;
	}
	public String getRecordid() {
		return recordid;
	}
	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPatientname() {
		return patientname;
	}
	public void setPatientname(String patientname) {
		this.patientname = patientname;
	}
	public Integer getDocumenttype() {
		return documenttype;
	}
	public void setDocumenttype(Integer documenttype) {
		this.documenttype = documenttype;
	}
	public Integer getSex() {
		return sex;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public Integer getStature() {
		return stature;
	}
	public void setStature(Integer stature) {
		this.stature = stature;
	}
	public Integer getAvoirdupois() {
		return avoirdupois;
	}
	public void setAvoirdupois(Integer avoirdupois) {
		this.avoirdupois = avoirdupois;
	}
	public String getBloodType() {
		return bloodType;
	}
	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}
	public String getNation() {
		return nation;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public Integer getMarrige() {
		return marrige;
	}
	public void setMarrige(Integer marrige) {
		this.marrige = marrige;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getMedicalHistory() {
		return medicalHistory;
	}
	public void setMedicalHistory(String medicalHistory) {
		this.medicalHistory = medicalHistory;
	}
	public String getMedicalHistoryOther() {
		return medicalHistoryOther;
	}
	public void setMedicalHistoryOther(String medicalHistoryOther) {
		this.medicalHistoryOther = medicalHistoryOther;
	}
	public String getOperationTrauma() {
		return operationTrauma;
	}
	public void setOperationTrauma(String operationTrauma) {
		this.operationTrauma = operationTrauma;
	}
	public String getOperationTraumaOther() {
		return operationTraumaOther;
	}
	public void setOperationTraumaOther(String operationTraumaOther) {
		this.operationTraumaOther = operationTraumaOther;
	}
	public String getFamilyMedicalHistory() {
		return familyMedicalHistory;
	}
	public void setFamilyMedicalHistory(String familyMedicalHistory) {
		this.familyMedicalHistory = familyMedicalHistory;
	}
	public String getFamilyMedicalHistoryOther() {
		return familyMedicalHistoryOther;
	}
	public void setFamilyMedicalHistoryOther(String familyMedicalHistoryOther) {
		this.familyMedicalHistoryOther = familyMedicalHistoryOther;
	}
	public String getFoodContactAllergy() {
		return foodContactAllergy;
	}
	public void setFoodContactAllergy(String foodContactAllergy) {
		this.foodContactAllergy = foodContactAllergy;
	}
	public String getFoodContactAllergyOther() {
		return foodContactAllergyOther;
	}
	public void setFoodContactAllergyOther(String foodContactAllergyOther) {
		this.foodContactAllergyOther = foodContactAllergyOther;
	}
	public String getDrugAllergy() {
		return drugAllergy;
	}
	public void setDrugAllergy(String drugAllergy) {
		this.drugAllergy = drugAllergy;
	}
	public String getDrugAllergyOther() {
		return drugAllergyOther;
	}
	public void setDrugAllergyOther(String drugAllergyOther) {
		this.drugAllergyOther = drugAllergyOther;
	}
	public String getPersonalHabits() {
		return personalHabits;
	}
	public void setPersonalHabits(String personalHabits) {
		this.personalHabits = personalHabits;
	}
	public String getPersonalHabitsOther() {
		return personalHabitsOther;
	}
	public void setPersonalHabitsOther(String personalHabitsOther) {
		this.personalHabitsOther = personalHabitsOther;
	}
	
	/**
	 * Leaves every reference field null and id and age at 0; only jsonBean is pre-filled.
	 */
	public UserHealthRecord() {
	}
	
	/**
	 * Takes 24 arguments in a fixed order; swapping two of the same type, such as sex and stature
	 * or two Other strings, still compiles, so call sites must follow this order exactly. id,
	 * idcard, age, recordid and the six Name fields are not among them and keep their defaults, so
	 * a record built here has getRecordid() null and getAge() 0 until those setters run.
	 */
	public UserHealthRecord(String userId, String patientname,
			Integer documenttype, Integer sex, String birthday,
			Integer stature, Integer avoirdupois, String bloodType,
			String nation, Integer marrige, String mobileNo, String address,
			String medicalHistory, String medicalHistoryOther,
			String operationTrauma, String operationTraumaOther,
			String familyMedicalHistory, String familyMedicalHistoryOther,
			String foodContactAllergy, String foodContactAllergyOther,
			String drugAllergy, String drugAllergyOther,
			String personalHabits, String personalHabitsOther) {
		super();
		this.userId = userId;
		this.patientname = patientname;
		this.documenttype = documenttype;
		this.sex = sex;
		this.birthday = birthday;
		this.stature = stature;
		this.avoirdupois = avoirdupois;
		this.bloodType = bloodType;
		this.nation = nation;
		this.marrige = marrige;
		this.mobileNo = mobileNo;
		this.address = address;
		this.medicalHistory = medicalHistory;
		this.medicalHistoryOther = medicalHistoryOther;
		this.operationTrauma = operationTrauma;
		this.operationTraumaOther = operationTraumaOther;
		this.familyMedicalHistory = familyMedicalHistory;
		this.familyMedicalHistoryOther = familyMedicalHistoryOther;
		this.foodContactAllergy = foodContactAllergy;
		this.foodContactAllergyOther = foodContactAllergyOther;
		this.drugAllergy = drugAllergy;
		this.drugAllergyOther = drugAllergyOther;
		this.personalHabits = personalHabits;
		this.personalHabitsOther = personalHabitsOther;
	}

	
	
}
