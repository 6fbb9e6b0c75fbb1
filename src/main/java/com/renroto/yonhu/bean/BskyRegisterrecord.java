/*
 * Represents one home-service order record as a flat set of fields: ids and order number, the
 * product with its snapshot and order, the hospital and doctor, the contact, place and
 * appointment, state flags, payment details, service counts and coupons. Most fields have getters
 * and setters. productSnap, the contact address, pay way, pay number, pay time, amount due, the
 * service counts and the coupons have getters only. Most numbers arrive as Strings.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上门服务记录
 */
public class BskyRegisterrecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;//记录id
	private String pono;//订单号
	private String createtime;//下单时间
	/**
	 * The live product and productSnap are kept apart; only the live product and the order can be
	 * replaced through setters.
	 */
	private Product product;//产品
	private ProductSnap productSnap;//产品快照
	private ProductOrder productOrder;//订单
	private Hospital hospital;//医院
	private Doctor bskyDoctor;//医生
	private String peoplename;//联系人
	private String peopletelphone;//电话
	private String peopleaddress;//地址
	/**
	 * The coordinates are text and must be parsed to doubles before they can place a map point; a
	 * null or malformed value makes the parse throw.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	private String sourcedate;//服务日期
	private String sourcetime;//服务时间
	private String state;//状态
	private String postate;//订单状态
	/**
	 * A String, so compare it with "1", not with a number.
	 */
	private String evaluate;//是否已评价 1
	private Review review;//评价
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int payway;//支付方式 1/2/3
	private String paysn;//支付流水
	private String paytime;//支付时间
	/**
	 * Boxed Doubles: null when never set, and unboxing a null into a double throws
	 * NullPointerException.
	 */
	private Double notepayment;//应付
	private Double actualpayment;//实付
	/**
	 * Both counts are text and need parsing before any arithmetic.
	 */
	private String allservicetimes;//总服务次数
	private String levelservicetimes;//剩余服务次数
	/**
	 * Starts empty and has no setter, so coupons are added to the list that the getter returns.
	 */
	private List<CardCoupons> cardCouponsList = new ArrayList<CardCoupons>();//卡券

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPono() {
		return pono;
	}

	public void setPono(String pono) {
		this.pono = pono;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public ProductSnap getProductSnap() {
		return productSnap;
	}

	public ProductOrder getProductOrder() {
		return productOrder;
	}

	public void setProductOrder(ProductOrder productOrder) {
		this.productOrder = productOrder;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public Doctor getBskyDoctor() {
		return bskyDoctor;
	}

	public void setBskyDoctor(Doctor bskyDoctor) {
		this.bskyDoctor = bskyDoctor;
	}

	public String getPeoplename() {
		return peoplename;
	}

	public void setPeoplename(String peoplename) {
		this.peoplename = peoplename;
	}

	public String getPeopletelphone() {
		return peopletelphone;
	}

	public void setPeopletelphone(String peopletelphone) {
		this.peopletelphone = peopletelphone;
	}

	public String getPeopleaddress() {
		return peopleaddress;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getsourcedate() {
		return sourcedate;
	}

	public void setSourcedate(String sourcedate) {
		this.sourcedate = sourcedate;
	}

	public String getSourcetime() {
		return sourcetime;
	}

	public void setSourcetime(String sourcetime) {
		this.sourcetime = sourcetime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPostate() {
		return postate;
	}

	public void setPostate(String postate) {
		this.postate = postate;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public Review getReview() {
		return review;
	}

	public void setReview(Review review) {
		this.review = review;
	}

	public int getPayway() {
		return payway;
	}

	public String getPaysn() {
		return paysn;
	}

	public String getPaytime() {
		return paytime;
	}

	public Double getNotepayment() {
		return notepayment;
	}

	public Double getActualpayment() {
		return actualpayment;
	}

	public void setActualpayment(Double actualpayment) {
		this.actualpayment = actualpayment;
	}

	public String getAllservicetimes() {
		return allservicetimes;
	}

	public String getLevelservicetimes() {
		return levelservicetimes;
	}

	public List<CardCoupons> getCardCouponsList() {
		return cardCouponsList;
	}

}
