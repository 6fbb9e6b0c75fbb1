/*
 * Holds a city: its identifiers, name, parent value, first letter and four int flags, plus a
 * JsonBean and a list of Area. There are two constructors, one empty and one setting eight fields.
 * Both leave id at 0 and keep the default JsonBean and empty area list. setJsonBean changes the
 * object it is given before storing it.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class City implements Serializable{
	private static final long serialVersionUID = 1L;
	private int  id;
	private String  cityid;//序号
	private String  city;//城市名称
	private String  father;//所属
	private String  firstletter;//首字母
	/**
	 * Stored as an int, so an unset value reads as 0.
	 */
	private int ishot;//是否推荐
	private int messageCode;//代码
	private int released;
	private int involved;
	
	/**
	 * Package-private, not private, so classes in this package can reach it directly. It starts as
	 * a new JsonBean, so the getter is non-null until a setter call replaces it.
	 */
	JsonBean  jsonBean = new JsonBean();
	/**
	 * Starts empty, not null; the getter returns this same list, so callers edit it in place.
	 */
	private List<Area> areas = new ArrayList<Area>();

	public City(){
		super();
	}
	
	/**
	 * The id field is not a parameter here and stays 0.
	 */
	public City(String cityid, String city, String father,
			String firstletter, int ishot, int messageCode, int released,
			int involved) {
		super();
		this.cityid = cityid;
		this.city = city;
		this.father = father;
		this.firstletter = firstletter;
		this.ishot = ishot;
		this.messageCode = messageCode;
		this.released = released;
		this.involved = involved;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Overwrites the argument's response with an empty string before storing it, so the caller's
	 * own JsonBean changes too. A null argument throws NullPointerException before the assignment,
	 * which leaves the previous jsonBean in place.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		//清空返回的response
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFather() {
		return father;
	}

	public void setFather(String father) {
		this.father = father;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	public int getIshot() {
		return ishot;
	}

	public void setIshot(int ishot) {
		this.ishot = ishot;
	}

	public int getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(int messageCode) {
		this.messageCode = messageCode;
	}

	public int getReleased() {
		return released;
	}

	public void setReleased(int released) {
		this.released = released;
	}

	public int getInvolved() {
		return involved;
	}

	public void setInvolved(int involved) {
		this.involved = involved;
	}



	
}
