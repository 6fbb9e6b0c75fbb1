/*
 * Carries one order as a mutable, serializable bean: order and payment identifiers, amounts,
 * integer state codes, refund and settlement fields, patient details, and links to the user,
 * doctor, department, hospital, product and records involved. Values come in through the
 * 41-argument constructor or through plain setters, and no method checks or derives anything, so
 * the meaning of each state code is kept by the callers. checked, the card-info object, the two
 * Review objects, the fee list, the item set and the JsonBean start as non-null values, and every
 * other reference starts as null. setJsonBean is the one setter with a side effect.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("serial")
public class ProductOrder implements Serializable {


	/**
	 * Fixed at 1; streams written under a different value fail to deserialize. Serializing an
	 * order also writes the linked user, doctor, hospital and other objects, so each of them must
	 * be serializable at run time.
	 */
	private static final long serialVersionUID = 1L;
	/** pono 订单编号*/
	private String pono;
	/** 本地数据库表记载的id*/
	private String objectid;
	/** 用户唯一标识*/
	private String  userId;
	/** 机构id*/
	private int hospitalId;
	/** 科室id*/
	private int departmentId;
	/** 医生id*/
	private int doctorId;
	/** 订单中的商品类型数量*/
	private int hpcount;
	/**订单创建时间*/
	private String pocreatetime;
	/** 订单总金额*/
	private Double poallprice;
	/** 原postate
	 * 支付状态:
	 * 1：待付款，
	 * 2：已付款， 
	 * 3：处理中，
	 * 4：付款失败，
	 * 5：退款</p>*/
	private int postate;
	/**支付时间*/
	private String popaytime;
	/**付款方式*/
	private int popaytype;
	/** 支付流水单号*/
	private String  popayrecord;
	/** 支付金额*/
	private Double popaymoney;
	/** 原poused
	 * 使用状态：<p>0代表未使用，</p><p>1代表部分，</p><p>2代表全部</p>*/
	private int poused;
	/**该订单中的医疗服务商品已被使用的次数*/
	private int pousedtimes;
	/** 是否为系统总的唯一订单：0为否，1为是
	 * */
	private int potype;
	/** 原status
	 * 支付状态:-1已作废。0未支付。1支付中。2已支付*/
	private int postatus;
	/** 下单图片地址*/
	private String orderpicurl;
	/** 下单备注*/
	private String orderdescription;
	/** isoverall 是否为总订单*/
	private int isoverall;
	/*** processstate 进程状态(以什么操作结束：下单中，下单结束，退款中，退款完毕等) */
	private String processstate;
	/** callbackstate 全部回退状态-->回退成功之后--只有退款功能*/
	private int callbackstate;
	/** otherbackstate  其余回退状态 部分成功为2*/
	private int otherbackstate;
	/** 
	 * socialsecurityno
	 * 商户唯一标示*/
	private String socialsecurityno;
	/*** terminalcode 终端唯一标示*/
	private String  terminalcode;
	/***买方标示*/
	private String buyeraccount;
	/** medicalcode 订单唯一标示*/
	private String medicalcode;
	/** 消费流水*/
	
	private String clearingno;
	/*** 
	 * transactiontime 交易时间
	 * 
	 */
	private String transactiontime;
	/** 上游变更值的反馈--操作的结果*/
	private String dispensarywin;
	/** 重要信息!!!*/
	private String guidelinesinfo;
	/** 操作码在服务端中存储路径 */
	private String medicalcodepath;	
	/*** 
	 * feeids (反馈的id链)
	 * */
	private String feeids;
	/** 卖家id*/
	private String sellerid;
	/*** 病历号*/
	
	private String patientno;
	/*** 患者姓名*/
	private String patientname;
	
	/** 年龄*/
	private int age;
	/**  性别*/
	private int sex;
	
	/**整体支付中错误原因*/
	private String overallfailreason;
	
	/** 失败原因*/
	private String failreason;
	/**
	 * A String flag that starts as "0" rather than null, so code that reads it before any setter
	 * call sees "0"; compare it as a String, not as a number.
	 */
	private String checked="0";
	private String aberrant;
	private String aberrantContent;
	private String review;
	/**
	 * Exposed as the property userCardsInfo through getUserCardsInfo and setUserCardsInfo rather
	 * than under its field name, so getter-based mappers see userCardsInfo; it starts as a new
	 * UserCardsInfo.
	 */
	private UserCardsInfo userHospital=new UserCardsInfo();
	
	/**
	 * Starts as an empty ArrayList; the getter returns this live list, so callers that add fees
	 * through it change the order directly.
	 */
	private List<HospitalFee> hospitalFee=new ArrayList<HospitalFee>();
	
	/**
	 * ProductOrderItem overrides neither equals nor hashCode, so this HashSet tells items apart by
	 * identity: two items with identical fields are both kept, the same instance added twice is
	 * stored once, and iteration order is not defined.
	 */
	private Set<ProductOrderItem> poItemSet = new HashSet<ProductOrderItem>();
	/** 关联机构点评*/
	private Review reviewhospital=new Review();
	/** 关联人员点评*/
	private Review reviewdoctor=new Review();
	/**
	 * Not a constructor argument, so it stays null until setPoid is called; ProductOrderItem keeps
	 * its own poid as an int, so matching items to this order needs a conversion between the two
	 * forms.
	 */
	private String poid;
	/** 点评状态*/
	private int reviewstat;
	
	/**
	 * 查询时间范围的生成时间
	 */
	private String pocreatetimeend;


	

	/** 登陆操作类*/
	private JsonBean jsonBean=new JsonBean();
	/**
	 * This link and the user, doctor, department, hospital, interrogation and register-record
	 * links are set by neither constructor and start as null, so callers must fill them before
	 * following them.
	 */
	private HospitalProduct hospitalproduct;
	
	
	private User user;
	private Doctor doctor;
	private Department department;
	private Hospital hospital;
	private UserInterrogation userInterrogation;
	private RegisterRecord registerrecord;

	private String popaytimeend;
	
	private BskyRegisterrecord bskyRegisterrecord;
	private String hospitalname;
	private String cardCouponId;
	/**
	 * Held as a String while poallprice and popaymoney are Doubles, so arithmetic or comparison
	 * with those amounts needs parsing first.
	 */
	private String actualpayment;
	
	
	/**
	 * Every int, including postate, postatus and poused, starts at 0, and the non-null defaults
	 * come only from the field initializers.
	 */
	public ProductOrder(){
		
	}
	/**
	 * Assigns its 41 arguments by position in field-declaration order. Neighbouring parameters
	 * often share a type (hospitalId, departmentId, doctorId and hpcount are adjacent ints, and
	 * long runs of Strings follow), so swapped arguments still compile. Fields outside this list
	 * keep their initializer values or null: checked, the reviews, the items, the fees, jsonBean,
	 * poid, reviewstat, the linked entities, and the range-end, hospital-name, coupon and payment
	 * strings.
	 */
	public ProductOrder(String pono, String objectid, String userId,
			int hospitalId, int departmentId, int doctorId, int hpcount,
			String pocreatetime, Double poallprice, int postate,
			String popaytime, int popaytype, String popayrecord,
			Double popaymoney, int poused, int pousedtimes, int potype,
			int postatus, String orderpicurl, String orderdescription,
			int isoverall, String processstate, int callbackstate,
			int otherbackstate, String socialsecurityno, String terminalcode,
			String buyeraccount, String medicalcode, String clearingno,
			String transactiontime, String dispensarywin,
			String guidelinesinfo, String medicalcodepath, String feeids,
			String sellerid, String patientno, String patientname, int age,
			int sex, String overallfailreason, String failreason) {
		super();
		this.pono = pono;
		this.objectid = objectid;
		this.userId = userId;
		this.hospitalId = hospitalId;
		this.departmentId = departmentId;
		this.doctorId = doctorId;
		this.hpcount = hpcount;
		this.pocreatetime = pocreatetime;
		this.poallprice = poallprice;
		this.postate = postate;
		this.popaytime = popaytime;
		this.popaytype = popaytype;
		this.popayrecord = popayrecord;
		this.popaymoney = popaymoney;
		this.poused = poused;
		this.pousedtimes = pousedtimes;
		this.potype = potype;
		this.postatus = postatus;
		this.orderpicurl = orderpicurl;
		this.orderdescription = orderdescription;
		this.isoverall = isoverall;
		this.processstate = processstate;
		this.callbackstate = callbackstate;
		this.otherbackstate = otherbackstate;
		this.socialsecurityno = socialsecurityno;
		this.terminalcode = terminalcode;
		this.buyeraccount = buyeraccount;
		this.medicalcode = medicalcode;
		this.clearingno = clearingno;
		this.transactiontime = transactiontime;
		this.dispensarywin = dispensarywin;
		this.guidelinesinfo = guidelinesinfo;
		this.medicalcodepath = medicalcodepath;
		this.feeids = feeids;
		this.sellerid = sellerid;
		this.patientno = patientno;
		this.patientname = patientname;
		this.age = age;
		this.sex = sex;
		this.overallfailreason = overallfailreason;
		this.failreason = failreason;
	}
	
	
	
	
	
	public BskyRegisterrecord getBskyRegisterrecord() {
		return bskyRegisterrecord;
	}
	public void setBskyRegisterrecord(BskyRegisterrecord bskyRegisterrecord) {
		this.bskyRegisterrecord = bskyRegisterrecord;
	}
	public JsonBean getJsonBean() {
		return jsonBean;
	}
	/**
	 * Calls setResponse("") on the argument before storing it, so the caller's JsonBean is changed
	 * as well, and a null argument throws NullPointerException rather than clearing the field.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}
	public UserCardsInfo getUserCardsInfo() {
		return userHospital;
	}
	public void setUserCardsInfo(UserCardsInfo userCardsInfo) {
		this.userHospital = userCardsInfo;
	}
	/**
	 * The property name reviewHospital differs in case from the field reviewhospital, while
	 * reviewdoctor keeps its lower-case name; mappers therefore see the two reviews under
	 * differently cased names.
	 */
	public Review getReviewHospital() {
		return reviewhospital;
	}
	public void setReviewHospital(Review reviewHospital) {
		this.reviewhospital = reviewHospital;
	}
	public Review getReviewdoctor() {
		return reviewdoctor;
	}
	public void setReviewdoctor(Review reviewdoctor) {
		this.reviewdoctor = reviewdoctor;
	}
	public String getChecked() {
		return checked;
	}
	public void setChecked(String checked) {
		this.checked = checked;
	}
	public String getAberrant() {
		return aberrant;
	}
	public void setAberrant(String aberrant) {
		this.aberrant = aberrant;
	}
	public String getAberrantContent() {
		return aberrantContent;
	}
	public void setAberrantContent(String aberrantContent) {
		this.aberrantContent = aberrantContent;
	}
	public String getReview() {
		return review;
	}
	public void setReview(String review) {
		this.review = review;
	}
	public String getPoid() {
		return poid;
	}
	public void setPoid(String poid) {
		this.poid = poid;
	}
	public String getPono() {
		return pono;
	}
	public void setPono(String pono) {
		this.pono = pono;
	}
	public String getObjectid() {
		return objectid;
	}
	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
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
	public int getHpcount() {
		return hpcount;
	}
	public void setHpcount(int hpcount) {
		this.hpcount = hpcount;
	}
	/**
	 * Times are held as Strings here and in popaytime, transactiontime and the two range-end
	 * fields, so this class neither parses nor checks their format; any ordering or range
	 * comparison depends on the format callers use.
	 */
	public String getPocreatetime() {
		return pocreatetime;
	}
	public void setPocreatetime(String pocreatetime) {
		this.pocreatetime = pocreatetime;
	}
	/**
	 * Boxed, so an order built with the no-argument constructor returns null here and from
	 * getPopaymoney until a value is set; unboxing either one into a double then throws
	 * NullPointerException.
	 */
	public Double getPoallprice() {
		return poallprice;
	}
	public void setPoallprice(Double poallprice) {
		this.poallprice = poallprice;
	}
	public int getPostate() {
		return postate;
	}
	/**
	 * Accepts any int; the codes listed on the field are not enforced here, and the same holds for
	 * postatus, poused and the other state codes.
	 */
	public void setPostate(int postate) {
		this.postate = postate;
	}
	public String getPopaytime() {
		return popaytime;
	}
	public void setPopaytime(String popaytime) {
		this.popaytime = popaytime;
	}
	public int getPopaytype() {
		return popaytype;
	}
	public void setPopaytype(int popaytype) {
		this.popaytype = popaytype;
	}
	public String getPopayrecord() {
		return popayrecord;
	}
	public void setPopayrecord(String popayrecord) {
		this.popayrecord = popayrecord;
	}
	public Double getPopaymoney() {
		return popaymoney;
	}
	public void setPopaymoney(Double popaymoney) {
		this.popaymoney = popaymoney;
	}
	public int getPoused() {
		return poused;
	}
	public void setPoused(int poused) {
		this.poused = poused;
	}
	public int getPousedtimes() {
		return pousedtimes;
	}
	public void setPousedtimes(int pousedtimes) {
		this.pousedtimes = pousedtimes;
	}
	public int getPotype() {
		return potype;
	}
	public void setPotype(int potype) {
		this.potype = potype;
	}
	public int getPostatus() {
		return postatus;
	}
	public void setPostatus(int postatus) {
		this.postatus = postatus;
	}
	public String getOrderpicurl() {
		return orderpicurl;
	}
	public void setOrderpicurl(String orderpicurl) {
		this.orderpicurl = orderpicurl;
	}
	public String getOrderdescription() {
		return orderdescription;
	}
	public void setOrderdescription(String orderdescription) {
		this.orderdescription = orderdescription;
	}
	public int getIsoverall() {
		return isoverall;
	}
	public void setIsoverall(int isoverall) {
		this.isoverall = isoverall;
	}
	public String getProcessstate() {
		return processstate;
	}
	public void setProcessstate(String processstate) {
		this.processstate = processstate;
	}
	public int getCallbackstate() {
		return callbackstate;
	}
	public void setCallbackstate(int callbackstate) {
		this.callbackstate = callbackstate;
	}
	public int getOtherbackstate() {
		return otherbackstate;
	}
	public void setOtherbackstate(int otherbackstate) {
		this.otherbackstate = otherbackstate;
	}
	public String getSocialsecurityno() {
		return socialsecurityno;
	}
	public void setSocialsecurityno(String socialsecurityno) {
		this.socialsecurityno = socialsecurityno;
	}
	public String getTerminalcode() {
		return terminalcode;
	}
	public void setTerminalcode(String terminalcode) {
		this.terminalcode = terminalcode;
	}
	public String getBuyeraccount() {
		return buyeraccount;
	}
	public void setBuyeraccount(String buyeraccount) {
		this.buyeraccount = buyeraccount;
	}
	public String getMedicalcode() {
		return medicalcode;
	}
	public void setMedicalcode(String medicalcode) {
		this.medicalcode = medicalcode;
	}
	public String getClearingno() {
		return clearingno;
	}
	public void setClearingno(String clearingno) {
		this.clearingno = clearingno;
	}
	public String getTransactiontime() {
		return transactiontime;
	}
	public void setTransactiontime(String transactiontime) {
		this.transactiontime = transactiontime;
	}
	public String getDispensarywin() {
		return dispensarywin;
	}
	public void setDispensarywin(String dispensarywin) {
		this.dispensarywin = dispensarywin;
	}
	public String getGuidelinesinfo() {
		return guidelinesinfo;
	}
	public void setGuidelinesinfo(String guidelinesinfo) {
		this.guidelinesinfo = guidelinesinfo;
	}
	public String getMedicalcodepath() {
		return medicalcodepath;
	}
	public void setMedicalcodepath(String medicalcodepath) {
		this.medicalcodepath = medicalcodepath;
	}
	public String getFeeids() {
		return feeids;
	}
	public void setFeeids(String feeids) {
		this.feeids = feeids;
	}
	public String getSellerid() {
		return sellerid;
	}
	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}
	public String getPatientno() {
		return patientno;
	}
	public void setPatientno(String patientno) {
		this.patientno = patientno;
	}
	public String getPatientname() {
		return patientname;
	}
	public void setPatientname(String patientname) {
		this.patientname = patientname;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getOverallfailreason() {
		return overallfailreason;
	}
	public void setOverallfailreason(String overallfailreason) {
		this.overallfailreason = overallfailreason;
	}
	public String getFailreason() {
		return failreason;
	}
	public void setFailreason(String failreason) {
		this.failreason = failreason;
	}
	public int getReviewstat() {
		return reviewstat;
	}
	public void setReviewstat(int reviewstat) {
		this.reviewstat = reviewstat;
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
	public Department getDepartment() {
		return department;
	}
	public void setDepartment(Department department) {
		this.department = department;
	}
	public Hospital getHospital() {
		return hospital;
	}
	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}
	public HospitalProduct getHospitalproduct() {
		return hospitalproduct;
	}
	public void setHospitalproduct(HospitalProduct hospitalproduct) {
		this.hospitalproduct = hospitalproduct;
	}
	public RegisterRecord getRegisterrecord() {
		return registerrecord;
	}
	public void setRegisterrecord(RegisterRecord registerrecord) {
		this.registerrecord = registerrecord;
	}
	public UserInterrogation getUserInterrogation() {
		return userInterrogation;
	}
	public void setUserInterrogation(UserInterrogation userInterrogation) {
		this.userInterrogation = userInterrogation;
	}
	public List<HospitalFee> getHospitalFee() {
		return hospitalFee;
	}
	public void setHospitalFee(List<HospitalFee> hospitalFee) {
		this.hospitalFee = hospitalFee;
	}
	/**
	 * Returns the live set, so adding items through the result changes this order without calling
	 * the setter.
	 */
	public Set<ProductOrderItem> getPoItemSet() {
		return poItemSet;
	}
	/**
	 * Stores the reference unchanged; passing null makes getPoItemSet return null, and later
	 * changes to the caller's set appear here.
	 */
	public void setPoItemSet(Set<ProductOrderItem> poItemSet) {
		this.poItemSet = poItemSet;
	}
	public String getPocreatetimeend() {
		return pocreatetimeend;
	}
	public void setPocreatetimeend(String pocreatetimeend) {
		this.pocreatetimeend = pocreatetimeend;
	}
	public String getPopaytimeend() {
		return popaytimeend;
	}
	public void setPopaytimeend(String popaytimeend) {
		this.popaytimeend = popaytimeend;
	}
	public String getHospitalname() {
		return hospitalname;
	}
	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}
	public String getCardCouponId() {
		return cardCouponId;
	}
	public void setCardCouponId(String cardCouponId) {
		this.cardCouponId = cardCouponId;
	}
	public String getActualpayment() {
		return actualpayment;
	}
	public void setActualpayment(String actualpayment) {
		this.actualpayment = actualpayment;
	}
	
	
	
}
