/*
 * Holds one review as a serializable bean: the ids linking a user to a doctor, hospital or
 * product, the review text, time, status, type, satisfaction and three doctor scores, plus
 * optional nested Doctor, Hospital and User objects. Every method is a plain accessor except
 * getDoctorhosname, which builds a display string from the nested doctor when that chain is
 * complete and otherwise falls back to a stored value. Each instance also carries its own
 * JsonBean, created with the object and replaced only through setJsonBean.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 用户评价表
 *
 */
public class Review implements Serializable
{

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private Integer productId;
	
	/**
	 * Primitive flag that starts at 0, so unlike the boxed fields around it, it is never null.
	 */
	private int isAnonymity=0;

	/**
	 * Package-private and created with each instance; setJsonBean dereferences its argument before
	 * assigning, so only same-package code writing this field directly can leave it null.
	 */
	JsonBean jsonBean = new JsonBean();

	/**
	 * Primitive id that defaults to 0 and is separate from the boxed reviewid; neither constructor
	 * sets either of them.
	 */
	private int id=0;
	
	private Integer reviewid;

	private String userId;

	private Integer doctorId;

	private Integer hospitalId;

	private String reviewcontent;

	private String reviewtime;

	private Integer status;

	private Integer reviewtype;

	private String diagnosedtitle;

	private String satisfaction;
	
	private String username;
	
	private String userurl;
	
	private String phone;
	
	private Integer checked;
	
	/**
	 * Optional nested objects that stay null until set; Java serialization of a Review needs
	 * whatever objects these fields hold to be serializable as well.
	 */
	private Doctor doctor;
	private Hospital hospital;
	private User userinfo;
	
	/**
	 * Boxed scores that stay null until set, so callers that unbox them to float must check for
	 * null first.
	 */
	private Float doctorAttitude;
	private Float doctorExpertise;
	private Float doctorQuality;
	
	private String doctorhosname;
	
	private Integer count;

	public Review()
	{
		super();
	}

	/**
	 * Fills only the core review fields; productId, reviewid, phone, checked, the nested objects,
	 * the scores, doctorhosname and count stay null, while id and isAnonymity stay 0.
	 */
	public Review(String userId, Integer doctorId, Integer hospitalId, String reviewcontent, String reviewtime, Integer status, Integer reviewtype, String diagnosedtitle, String satisfaction,String username, String userurl)
	{
		super();
		this.userId = userId;
		this.doctorId = doctorId;
		this.hospitalId = hospitalId;
		this.reviewcontent = reviewcontent;
		this.reviewtime = reviewtime;
		this.status = status;
		this.reviewtype = reviewtype;
		this.diagnosedtitle = diagnosedtitle;
		this.satisfaction = satisfaction;
		this.username = username;
		this.userurl = userurl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public int getIsAnonymity() {
		return isAnonymity;
	}

	public void setIsAnonymity(int isAnonymity) {
		this.isAnonymity = isAnonymity;
	}

	public JsonBean getJsonBean()
	{
		return jsonBean;
	}

	/**
	 * Calls setResponse("") on the incoming bean before keeping it, so a null argument throws
	 * NullPointerException and leaves the current bean in place; the caller's object itself is
	 * changed and stored, not copied.
	 */
	public void setJsonBean(JsonBean jsonBean)
	{
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

	
	public Integer getReviewid() {
		return reviewid;
	}

	public void setReviewid(Integer reviewid) {
		this.reviewid = reviewid;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public Integer getDoctorId()
	{
		return doctorId;
	}

	public void setDoctorId(Integer doctorId)
	{
		this.doctorId = doctorId;
	}

	public Integer getHospitalId()
	{
		return hospitalId;
	}

	public void setHospitalId(Integer hospitalId)
	{
		this.hospitalId = hospitalId;
	}

	public String getReviewcontent()
	{
		return reviewcontent;
	}

	public void setReviewcontent(String reviewcontent)
	{
		this.reviewcontent = reviewcontent;
	}

	public String getReviewtime()
	{
		return reviewtime;
	}

	public void setReviewtime(String reviewtime)
	{
		this.reviewtime = reviewtime;
	}

	public Integer getStatus()
	{
		return status;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	public Integer getReviewtype()
	{
		return reviewtype;
	}

	public void setReviewtype(Integer reviewtype)
	{
		this.reviewtype = reviewtype;
	}

	public String getDiagnosedtitle()
	{
		return diagnosedtitle;
	}

	public void setDiagnosedtitle(String diagnosedtitle)
	{
		this.diagnosedtitle = diagnosedtitle;
	}

	public String getSatisfaction()
	{
		return satisfaction;
	}

	public void setSatisfaction(String satisfaction)
	{
		this.satisfaction = satisfaction;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserurl() {
		return userurl;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

	public Float getDoctorAttitude() {
		return doctorAttitude;
	}

	public void setDoctorAttitude(Float doctorAttitude) {
		this.doctorAttitude = doctorAttitude;
	}

	public Float getDoctorExpertise() {
		return doctorExpertise;
	}

	public void setDoctorExpertise(Float doctorExpertise) {
		this.doctorExpertise = doctorExpertise;
	}

	public Float getDoctorQuality() {
		return doctorQuality;
	}

	public void setDoctorQuality(Float doctorQuality) {
		this.doctorQuality = doctorQuality;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getChecked() {
		return checked;
	}

	public void setChecked(Integer checked) {
		this.checked = checked;
	}

	public Doctor getDoctor() {
		return doctor;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public User getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(User userinfo) {
		this.userinfo = userinfo;
	}
	
	/**
	 * When doctor, its department and that department's hospital are all non-null, joins hospital
	 * name, department name and doctor name with single spaces, e.g. "A", "B" and "C" give "A B
	 * C"; otherwise returns whatever setDoctorhosname stored, which is null if it was never set.
	 */
	public String getDoctorhosname() {
		if(doctor!=null&&doctor.getDepartment()!=null&&doctor.getDepartment().getHospital()!=null){
			return doctor.getDepartment().getHospital().getName()+" "+doctor.getDepartment().getName()+" "+doctor.getName();
		}else{
			return doctorhosname;
		}
		
	}

	/**
	 * The stored value is read back only when getDoctorhosname cannot build the name from the
	 * nested doctor, so setting it has no visible effect while that chain is complete.
	 */
	public void setDoctorhosname(String doctorhosname) {
		this.doctorhosname = doctorhosname;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
	
	
}
