/*
 * Carries one consultation entry together with everything a caller may attach to it: order and
 * scheduling values, patient details, a series of sub, obj, ass and plan text fields, related
 * User, Doctor, ProductOrder and UcpaasUser objects, and lists of UserInterrogationRecord and of
 * further UserInterrogation instances. It is a mutable, serializable bean; values go in through
 * setters or the eleven-argument constructor and come back unchanged, except that setJsonBean
 * modifies the bean it receives. Both lists start empty and jsonBean starts as a new JsonBean, so
 * their getters return non-null objects until a setter stores null.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInterrogation implements Serializable {
	/**
	 * Explicit stream version; changing it makes instances serialized under the old value fail to
	 * load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int userinterrogationid;
	private String poid;
	private int departmentId;
	private int doctorId;
	private String userId;
	/**
	 * currentprice is a Float wrapper and may be null; unboxing a null into a float throws
	 * NullPointerException.
	 */
	private Float currentprice;
	/**
	 * The three time fields are plain Strings; this class neither parses them nor checks that
	 * starttime comes before endtime.
	 */
	private String endtime;
	private String starttime;
	private String updatetime;
	private int state;
	private int interrogationtype;
	private String sourceid;
	private String preconsultation;
	private JsonBean jsonBean=new JsonBean();
	private String name;
	/**
	 * sex is an int here, so an unset value reads 0, whereas the Integer sex in UserHealthRecord
	 * reads null; age is likewise a String here rather than an int.
	 */
	private int sex;
	private String idcard;
	private String age;
	private String subComplaint;
	private String subThisDisease;
	private String subBeforeDisease;
	private String subFoodDisease;
	private String subPersonalDisease;
	private String subFamilyDisease;
	private String objHealthCheck;
	private String objAuxCheck;
	private String assFirstDiagnosis;
	private String planProposal;
	private String planHealthy;
	private String askDate;
	private String phone;
	private String maritalStats;
	private String nationality;
	private String occupation;
	private String addr;
	private String educational;
	private String service;
	/**
	 * Serializing an instance also serializes every non-null object reached from these fields, so
	 * each such object's class must be Serializable or the write fails with
	 * NotSerializableException.
	 */
	private UserInterrogationRecord userInterrogationRecord;
	private List<UserInterrogationRecord> userIntRecord=new ArrayList<UserInterrogationRecord>();
	private User user;
	private Doctor doctor;
	private ProductOrder productOrder;
	private UcpaasUser ucpaasUser;
	/**
	 * Holds instances of this same class, each with its own lists, so the data can nest; a
	 * recursive walk over it ends at items whose list is empty.
	 */
	private List<UserInterrogation> docUserInterrogationList=new ArrayList<UserInterrogation>();
	/**
	 * queueUpNo is an Integer and reads null until set, while DqqueueUpNo, utid and i are ints
	 * that start at 0; the two queue values are separate fields and setting one does not change
	 * the other.
	 */
	private Integer queueUpNo;
	private int i=0;
	private int utid=0;
	private int DqqueueUpNo=0;
	/**
	 * userNotReadCount and hospitalId default to 0 and are set by neither constructor.
	 */
	private int userNotReadCount;
	private int hospitalId;
	public int getUserNotReadCount() {
		return userNotReadCount;
	}
	public void setUserNotReadCount(int userNotReadCount) {
		this.userNotReadCount = userNotReadCount;
	}
	public int getDqqueueUpNo() {
		return DqqueueUpNo;
	}
	public void setDqqueueUpNo(int dqqueueUpNo) {
		// The parameter differs from the field only in the case of its first letter, so this plain
		// assignment writes the field without needing this.
		DqqueueUpNo = dqqueueUpNo;
	}
	public int getUtid() {
		return utid;
	}
	public void setUtid(int utid) {
		this.utid = utid;
	}
	public String getSourceid() {
		return sourceid;
	}
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	public int getI() {
		return i;
	}
	public void setI(int i) {
		this.i = i;
	}
	public Integer getQueueUpNo() {
		return queueUpNo;
	}
	public void setQueueUpNo(Integer queueUpNo) {
		this.queueUpNo = queueUpNo;
	}
	public List<UserInterrogation> getDocUserInterrogationList() {
		return docUserInterrogationList;
	}
	public void setDocUserInterrogationList(
			List<UserInterrogation> docUserInterrogationList) {
		this.docUserInterrogationList = docUserInterrogationList;
	}
	public JsonBean getJsonBean() {
		return jsonBean;
	}
	/**
	 * Calls setResponse("") on the incoming bean before keeping it, so the caller's own object is
	 * changed as well, and a null argument throws NullPointerException before anything is stored.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}
	public int getUserinterrogationid() {
		return userinterrogationid;
	}
	public void setUserinterrogationid(int userinterrogationid) {
		this.userinterrogationid = userinterrogationid;
	}
	public String getPoid() {
		return poid;
	}
	public void setPoid(String poid) {
		this.poid = poid;
	}
	public int getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}
	public int getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Float getCurrentprice() {
		return currentprice;
	}
	public void setCurrentprice(Float currentprice) {
		this.currentprice = currentprice;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getInterrogationtype() {
		return interrogationtype;
	}
	public void setInterrogationtype(int interrogationtype) {
		this.interrogationtype = interrogationtype;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Doctor getDoctor() {
		return doctor;
	}
	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}
	public ProductOrder getProductOrder() {
		return productOrder;
	}
	public void setProductOrder(ProductOrder productOrder) {
		this.productOrder = productOrder;
	}
	public UserInterrogationRecord getUserInterrogationRecord() {
		return userInterrogationRecord;
	}
	public void setUserInterrogationRecord(
			UserInterrogationRecord userInterrogationRecord) {
		this.userInterrogationRecord = userInterrogationRecord;
	}
	public List<UserInterrogationRecord> getUserIntRecord() {
		return userIntRecord;
	}
	public void setUserIntRecord(List<UserInterrogationRecord> userIntRecord) {
		this.userIntRecord = userIntRecord;
	}
	public UcpaasUser getUcpaasUser() {
		return ucpaasUser;
	}
	public void setUcpaasUser(UcpaasUser ucpaasUser) {
		this.ucpaasUser = ucpaasUser;
	}
	public int getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}
	public String getPreconsultation() {
		return preconsultation;
	}
	public void setPreconsultation(String preconsultation) {
		this.preconsultation = preconsultation;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getSubComplaint() {
		return subComplaint;
	}
	public void setSubComplaint(String subComplaint) {
		this.subComplaint = subComplaint;
	}
	public String getSubThisDisease() {
		return subThisDisease;
	}
	public void setSubThisDisease(String subThisDisease) {
		this.subThisDisease = subThisDisease;
	}
	public String getSubBeforeDisease() {
		return subBeforeDisease;
	}
	/**
	 * getAddr sits here between the subBeforeDisease accessors; its matching setter, setAddr, is
	 * further down.
	 */
	public String getAddr() {
		return addr;
	}
	public void setSubBeforeDisease(String subBeforeDisease) {
		this.subBeforeDisease = subBeforeDisease;
	}
	public String getSubFoodDisease() {
		return subFoodDisease;
	}
	public void setSubFoodDisease(String subFoodDisease) {
		this.subFoodDisease = subFoodDisease;
	}
	public String getSubPersonalDisease() {
		return subPersonalDisease;
	}
	public void setSubPersonalDisease(String subPersonalDisease) {
		this.subPersonalDisease = subPersonalDisease;
	}
	public String getSubFamilyDisease() {
		return subFamilyDisease;
	}
	public void setSubFamilyDisease(String subFamilyDisease) {
		this.subFamilyDisease = subFamilyDisease;
	}
	public String getObjHealthCheck() {
		return objHealthCheck;
	}
	public void setObjHealthCheck(String objHealthCheck) {
		this.objHealthCheck = objHealthCheck;
	}
	public String getObjAuxCheck() {
		return objAuxCheck;
	}
	public void setObjAuxCheck(String objAuxCheck) {
		this.objAuxCheck = objAuxCheck;
	}
	public String getAssFirstDiagnosis() {
		return assFirstDiagnosis;
	}
	public void setAssFirstDiagnosis(String assFirstDiagnosis) {
		this.assFirstDiagnosis = assFirstDiagnosis;
	}
	public String getPlanProposal() {
		return planProposal;
	}
	public void setPlanProposal(String planProposal) {
		this.planProposal = planProposal;
	}
	public String getPlanHealthy() {
		return planHealthy;
	}
	public void setPlanHealthy(String planHealthy) {
		this.planHealthy = planHealthy;
	}
	public String getAskDate() {
		return askDate;
	}
	public void setAskDate(String askDate) {
		this.askDate = askDate;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMaritalStats() {
		return maritalStats;
	}
	public void setMaritalStats(String maritalStats) {
		this.maritalStats = maritalStats;
	}
	public String getNationality() {
		return nationality;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
	public String getOccupation() {
		return occupation;
	}
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	/**
	 * The parameter is named add but is stored in addr, the field that getAddr returns.
	 */
	public void setAddr(String add) {
		this.addr = add;
	}
	public String getEducational() {
		return educational;
	}
	public void setEducational(String educational) {
		this.educational = educational;
	}
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	/**
	 * Leaves all fields at their defaults: ints at 0 and references null, with only jsonBean and
	 * the two lists pre-created.
	 */
	public UserInterrogation(){
		
	}

	/**
	 * Fills only these eleven order and scheduling values; userinterrogationid, hospitalId, the
	 * patient details, the text fields and the related objects keep their defaults. Argument order
	 * matters because departmentId, doctorId, state and interrogationtype are all int and endtime,
	 * starttime and updatetime are all String, so swapped arguments compile unnoticed; for
	 * example, passing the start time first stores it in endtime.
	 */
	public UserInterrogation(String poid, int departmentId, int doctorId,
			String userId, Float currentprice, String endtime,
			String starttime, String updatetime, int state,
			int interrogationtype,String preconsultation) {
		super();
		this.poid = poid;
		this.departmentId = departmentId;
		this.doctorId = doctorId;
		this.userId = userId;
		this.currentprice = currentprice;
		this.endtime = endtime;
		this.starttime = starttime;
		this.updatetime = updatetime;
		this.state = state;
		this.interrogationtype = interrogationtype;
		this.preconsultation=preconsultation;
	}
	
	
	

}
