/*
 * Family-doctor signing details: the person who signed, the team, start and end as strings, and
 * the team's doctors. teamName and the doctor list have no setters, so doctors go into the stored
 * list that getDoctors returns, which starts empty.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭医生签约信息
 */
public class SignDoctorView implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//签约人
	private String teamName;//团队名称
	private String startTime;//开始时间
	private String endTime;//结束时间
	private List<DoctorPageView> doctors = new ArrayList<DoctorPageView>();//签约医生

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<DoctorPageView> getDoctors() {
		return doctors;
	}

}
