/*
 * Models a department node in a tree. Each Dep holds a list of child Dep objects and a parent
 * reference, plus name, code, status, icon, a string recommend flag, illness id and name strings,
 * and an Integer count. The parent and child links are set independently; nothing here keeps a
 * child's parent pointing back to the list that holds it.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 二级科室类 序列化
 * 
 */
public class Dep implements Serializable {

	/**
	 * Fixed version id; serialized trees stay readable only while it is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 科室id
	private String depName;// 科室名称
	private String depCode;//科室代码
	private String status;//状态
	private String departmenticon;
	private String isRecommend; // 用于判断 是否为推荐科室
	/**
	 * Starts empty, not null. Java serialization can write the parent/child cycle because it
	 * writes back-references to objects it has already seen.
	 */
	private List<Dep> depList = new ArrayList<Dep>();// 二级科室中包含三级科室
	private String illnessIds;
	private String illnessNames;

	public String getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDepartmenticon() {
		return departmenticon;
	}
	public void setDepartmenticon(String departmenticon) {
		this.departmenticon = departmenticon;
	}
	/**
	 * Declared among the methods, which is legal because instance fields are visible throughout
	 * the class body.
	 */
	private Dep parent;
	public Dep() {
		super();
	}
	/**
	 * Sets only id; the child list stays empty and parent stays null.
	 */
	public Dep(String id) {
		super();
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<Dep> getDepList() {
		return depList;
	}
	public void setDepList(List<Dep> depList) {
		this.depList = depList;
	}
	public String getIllnessIds() {
		return illnessIds;
	}
	public String getIllnessNames() {
		return illnessNames;
	}
	
	public Dep getParent() {
		return parent;
	}
	public void setParent(Dep parent) {
		this.parent = parent;
	}
	
	public String getDepName() {
		return depName;
	}
	public void setDepName(String depName) {
		this.depName = depName;
	}
	public String getDepCode() {
		return depCode;
	}
	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}
	
	public void setIllnessIds(String illnessIds) {
		this.illnessIds = illnessIds;
	}
	public void setIllnessNames(String illnessNames) {
		this.illnessNames = illnessNames;
	}
	/**
	 * An Integer, not an int, so it can be null when no count was set.
	 */
	private Integer soucreNums;
	public Integer getSoucreNums() {
		return soucreNums;
	}
	public void setSoucreNums(Integer soucreNums) {
		this.soucreNums = soucreNums;
	}
	
	
}
