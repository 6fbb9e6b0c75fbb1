/*
 * Holds one appointment-slot record for a doctor on a given date: the owning doctor, department
 * and hospital both as numeric ids with names and as optional linked objects, plus the slot's time
 * period, fee, total, used and remaining counts, and remaining counts per period of the day. It is
 * a serializable data holder; no method computes or checks any value, so the counts and the linked
 * objects only agree if callers set them consistently.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class NumSource implements Serializable {

	/**
	 * Fixed serialization version; keep it unchanged so stored or transmitted instances still
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String sourceid;// 编码
	private int doctorId;// 医生id
	private int departmentId;// 科室id
	private int hospitalId;// 医院id
	private int doctortypeid;    //  医生类别
	private String doctortypename;    //  医生类别名称
	private String departmentname;// 科室名称
	private String hospitalname;// 医院名称
	private String sourcedate;// 放号时间
	private int sourcetime;// 放号时间段
	/**
	 * Boxed Double, so unlike the int counts it stays null until set rather than defaulting to 0.
	 */
	private Double consultationfee;//诊费
	/**
	 * allnum, leavenum and usednum are independent ints; nothing keeps leavenum equal to allnum
	 * minus usednum, e.g. allnum 20 and usednum 5 leave leavenum at 0 until a caller sets it to
	 * 15.
	 */
	private int allnum;//总号数
	private int leavenum;//剩余号数
	private int usednum;//已预约号数
	private String sourcemark;// 放号说明
	/**
	 * The morning, afternoon and evening remaining counts are likewise never summed or checked
	 * against leavenum.
	 */
	private int morningleavenum;// 剩余上午号数
	private int afternoonleavenum;// 剩余下午号数
	private int eveningleavenum;// 剩余晚上号数
	/**
	 * Being an int, this defaults to 0, which is neither of the documented values 1 or 2 until it
	 * is set.
	 */
	private int numsrcstatus;//是否可用（1是，2否）
	private String starttime;//开始时间
	private String endtime;//结束时间	
	private String doctorname;//医生名称
	/**
	 * doctor, hospital and department are kept apart from doctorId, hospitalId and departmentId;
	 * setting one does not update the other.
	 */
	private Doctor doctor;
	private Hospital hospital;
	private Department department;
	public Department getDepartment() {
		return department;
	}
	public void setDepartment(Department department) {
		this.department = department;
	}
	public NumSource() {
		super();
	}
	/**
	 * Sets everything except sourceid, doctortypeid, doctortypename and the three linked objects,
	 * which stay null or 0; callers must pass consultationfee between sourcetime and allnum in the
	 * argument order.
	 */
	public NumSource(int doctorId, int departmentId, int hospitalId,
			String departmentname, String hospitalname, String sourcedate,
			int sourcetime,Double consultationfee, int allnum, int leavenum, int usednum,
			String sourcemark, int morningleavenum, int afternoonleavenum,
			int eveningleavenum, int numsrcstatus, String starttime,
			String endtime, String doctorname) {
		super();
		this.doctorId = doctorId;
		this.departmentId = departmentId;
		this.hospitalId = hospitalId;
		this.departmentname = departmentname;
		this.hospitalname = hospitalname;
		this.sourcedate = sourcedate;
		this.sourcetime = sourcetime;
		this.consultationfee = consultationfee;
		this.allnum = allnum;
		this.leavenum = leavenum;
		this.usednum = usednum;
		this.sourcemark = sourcemark;
		this.morningleavenum = morningleavenum;
		this.afternoonleavenum = afternoonleavenum;
		this.eveningleavenum = eveningleavenum;
		this.numsrcstatus = numsrcstatus;
		this.starttime = starttime;
		this.endtime = endtime;
		this.doctorname = doctorname;
	}
	public String getSourceid() {
		return sourceid;
	}
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	public int getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	public int getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}
	public int getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}
	public String getDepartmentname() {
		return departmentname;
	}
	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}
	public String getHospitalname() {
		return hospitalname;
	}
	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}
	public String getSourcedate() {
		return sourcedate;
	}
	public void setSourcedate(String sourcedate) {
		this.sourcedate = sourcedate;
	}
	public int getSourcetime() {
		return sourcetime;
	}
	public void setSourcetime(int sourcetime) {
		this.sourcetime = sourcetime;
	}
	
	public Double getConsultationfee() {
		return consultationfee;
	}
	public void setConsultationfee(Double consultationfee) {
		this.consultationfee = consultationfee;
	}
	public int getAllnum() {
		return allnum;
	}
	public void setAllnum(int allnum) {
		this.allnum = allnum;
	}
	public int getLeavenum() {
		return leavenum;
	}
	public void setLeavenum(int leavenum) {
		this.leavenum = leavenum;
	}
	public int getUsednum() {
		return usednum;
	}
	public void setUsednum(int usednum) {
		this.usednum = usednum;
	}
	public String getSourcemark() {
		return sourcemark;
	}
	public void setSourcemark(String sourcemark) {
		this.sourcemark = sourcemark;
	}
	public int getMorningleavenum() {
		return morningleavenum;
	}
	public void setMorningleavenum(int morningleavenum) {
		this.morningleavenum = morningleavenum;
	}
	public int getAfternoonleavenum() {
		return afternoonleavenum;
	}
	public void setAfternoonleavenum(int afternoonleavenum) {
		this.afternoonleavenum = afternoonleavenum;
	}
	public int getEveningleavenum() {
		return eveningleavenum;
	}
	public void setEveningleavenum(int eveningleavenum) {
		this.eveningleavenum = eveningleavenum;
	}
	public int getNumsrcstatus() {
		return numsrcstatus;
	}
	public void setNumsrcstatus(int numsrcstatus) {
		this.numsrcstatus = numsrcstatus;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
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
	public int getDoctortypeid() {
		return doctortypeid;
	}
	public void setDoctortypeid(int doctortypeid) {
		this.doctortypeid = doctortypeid;
	}
	public String getDoctortypename() {
		return doctortypename;
	}
	public void setDoctortypename(String doctortypename) {
		this.doctortypename = doctortypename;
	}
	
	
}
