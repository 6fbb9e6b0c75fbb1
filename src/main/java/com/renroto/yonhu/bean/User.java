/*
 * The signed-in user as returned by login, registration and profile edits: identity, contact and
 * verification data, the session key, the chat ids, and the residents with their cards, plus the
 * request status.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户（登录、注册、修改资料的结果）
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so a user not yet loaded has id 0 rather than null.
	 */
	private int userId;//用户id
	private String username;//用户名
	private String mobileNo;//手机号
	private String patientname;//真实姓名
	/**
	 * Held as the strings "0" or "1", so compare with equals, e.g. "1".equals(getGender()). This
	 * field and cardid, verifstatus, receiveflag, bindflag, visitcardnum, registerTime, sessionkey
	 * and userHospitalflag have getters only, so only direct field writes fill them.
	 */
	private String gender;//性别 0 女 1 男
	private String age;//年龄
	private String cardid;//身份证号
	private String photo;//头像
	private String verifstatus;//实名认证状态
	private String receiveflag;//是否接收消息
	private String bindflag;//绑定标志
	/**
	 * A count held as a String, so arithmetic needs Integer.parseInt, which throws on null or
	 * non-digits.
	 */
	private String visitcardnum;//就诊卡数
	private String registerTime;//注册时间
	private String sessionkey;//会话key
	private String userHospitalflag;//就诊人标志
	/**
	 * Stays 0 until setAnyChatId is called.
	 */
	private int anyChatId;//视频聊天登录id
	private UcpaasUser ucpaasUser;//云通讯账号
	/**
	 * Starts as an empty list. setUserCardsInfoList stores the reference it is given, so later
	 * changes to the caller's list show here, and null is stored as is.
	 */
	private List<UserCardsInfo> userCardsInfoList = new ArrayList<UserCardsInfo>();//就诊人及就诊卡
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getPatientname() {
		return patientname;
	}

	public void setPatientname(String patientname) {
		this.patientname = patientname;
	}

	public String getGender() {
		return gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCardid() {
		return cardid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getVerifstatus() {
		return verifstatus;
	}

	public String getReceiveflag() {
		return receiveflag;
	}

	public String getBindflag() {
		return bindflag;
	}

	public String getVisitcardnum() {
		return visitcardnum;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public String getSessionkey() {
		return sessionkey;
	}

	public String getUserHospitalflag() {
		return userHospitalflag;
	}

	public int getAnyChatId() {
		return anyChatId;
	}

	public void setAnyChatId(int anyChatId) {
		this.anyChatId = anyChatId;
	}

	public UcpaasUser getUcpaasUser() {
		return ucpaasUser;
	}

	public void setUcpaasUser(UcpaasUser ucpaasUser) {
		this.ucpaasUser = ucpaasUser;
	}

	public List<UserCardsInfo> getUserCardsInfoList() {
		return userCardsInfoList;
	}

	public void setUserCardsInfoList(List<UserCardsInfo> userCardsInfoList) {
		this.userCardsInfoList = userCardsInfoList;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Calls setResponse on the argument first, so a null argument throws, and the stored bean is
	 * the caller's own instance.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
