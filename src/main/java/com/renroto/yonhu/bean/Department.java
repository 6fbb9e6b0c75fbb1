/*
 * Describes a department for a hospital. It supports a tree through departmentChildList, a parent
 * object and a separate int superdepartmentid, and links to a hospital both by an int hospitalId
 * and by a Hospital object. Fields are declared between the methods, which Java allows for
 * instance fields. There are three constructors: no-arg, hospital-only and an eleven-argument one,
 * and each leaves several fields at their defaults.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Department implements Serializable {
	/**
	 * Fixed version id; serialized departments stay readable only while it is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String departmentId;
	private String name;//部门名称
	private int numDoctors;//科室医生
	private String ddesc;//科室描叙
	private String status;//科室
	private String createtime;//创建日期
	private String updatetime;//修改日期
	private String departmentnum;//组织机构编号
 	/**
 	 * Starts empty, not null; the getter returns this same list, so callers add children in place.
 	 */
 	private List<Department> departmentChildList = new ArrayList<Department>(); 
	private Department parent; 
	/**
	 * Set apart from parent; nothing here keeps the id and the parent object in step.
	 */
	private int superdepartmentid;//父科室
	private String organid;//医院ID	
	private String departaddr;//部门地址
	private String departmenticon;
	public String getDepNumSourceCount() {
		return depNumSourceCount;
	}

	public void setDepNumSourceCount(String depNumSourceCount) {
		this.depNumSourceCount = depNumSourceCount;
	}

	/**
	 * Kept as a string, so the count is not parsed or checked here.
	 */
	private String depNumSourceCount;
	
	
	public String getDepartmenticon() {
		return departmenticon;
	}

	public void setDepartmenticon(String departmenticon) {
		this.departmenticon = departmenticon;
	}

	public List<Department> getDepartmentChildList() {
		return departmentChildList;
	}

	public void setDepartmentChildList(List<Department> departmentChildList) {
		this.departmentChildList = departmentChildList;
	}
	/**
	 * String flags; the field comments give 0 for closed and 1 for open, but no code here checks
	 * the value.
	 */
	private String hosregnum   ; // 预约挂号  0 关闭 1开启
	private String hosconsultnum;// 在线咨询   0-关闭 1 开启  
	public String getHosregnum() {
		return hosregnum;
	}

	public void setHosregnum(String hosregnum) {
		this.hosregnum = hosregnum;
	}

	public String getHosconsultnum() {
		return hosconsultnum;
	}

	public void setHosconsultnum(String hosconsultnum) {
		this.hosconsultnum = hosconsultnum;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getName() {
		return name;
	}
	public Department() {
		super();
	}
	
	
	
	/**
	 * Sets only the Hospital object; hospitalId stays 0 even if the given hospital has its own id.
	 */
	public Department(Hospital hospital) {
		super();
		this.hospital = hospital;
	}

	/**
	 * Parameters arrive with parent before superdepartmentid and departmentnum last; assignment
	 * order does not matter here. This constructor leaves departmentId, departmenticon, hospital,
	 * hospitalId and the two string flags unset, and keeps the child list empty.
	 */
	public Department(String name, int numDoctors, String ddesc, String status,
			String createtime, String updatetime, Department parent,
			int superdepartmentid, String organid, String departaddr,
			String departmentnum) {
		super();
		this.name = name;
		this.numDoctors = numDoctors;
		this.ddesc = ddesc;
		this.status = status;
		this.createtime = createtime;
		this.updatetime = updatetime;
		this.superdepartmentid = superdepartmentid;
		this.parent = parent;
		this.organid = organid;
		this.departaddr = departaddr;
		this.departmentnum = departmentnum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSuperdepartmentid() {
		return superdepartmentid;
	}

	public void setSuperdepartmentid(int superdepartmentid) {
		this.superdepartmentid = superdepartmentid;
	}


	public int getNumDoctors() {
		return numDoctors;
	}

	public void setNumDoctors(int numDoctors) {
		this.numDoctors = numDoctors;
	}

	public String getDdesc() {
		return ddesc;
	}

	public void setDdesc(String ddesc) {
		this.ddesc = ddesc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	
	public Department getParent() {
		return parent;
	}

	public void setParent(Department parent) {
		this.parent = parent;
	}

	public String getOrganid() {
		return organid;
	}

	public void setOrganid(String organid) {
		this.organid = organid;
	}

	public String getDepartaddr() {
		return departaddr;
	}

	public void setDepartaddr(String departaddr) {
		this.departaddr = departaddr;
	}

	public String getDepartmentnum() {
		return departmentnum;
	}

	public void setDepartmentnum(String departmentnum) {
		this.departmentnum = departmentnum;
	}
	/**
	 * An int that defaults to 0 when unset; it is not filled from the hospital field.
	 */
	private  int  hospitalId;

	public int getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}
	/**
	 * Declared after the constructor and accessors that use it, which Java permits for instance
	 * fields.
	 */
	private Hospital hospital;
	
	

}
