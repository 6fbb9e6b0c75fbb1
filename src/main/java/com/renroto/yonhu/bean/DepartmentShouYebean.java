/*
 * Holds two lists of Dep, a full list and a hot list. Both start empty and non-null, and no
 * serialVersionUID is declared.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepartmentShouYebean implements Serializable {

	private  List<Dep> depList = new ArrayList<Dep>();
	private  List <Dep>hotDepList =new ArrayList<Dep>();
	public List<Dep> getDepList() {
		return depList;
	}
	public void setDepList(List<Dep> depList) {
		this.depList = depList;
	}
	public List<Dep> getHotDepList() {
		return hotDepList;
	}
	public void setHotDepList(List<Dep> hotDepList) {
		this.hotDepList = hotDepList;
	}
	 
	
	
}
