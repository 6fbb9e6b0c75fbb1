/*
 * Holds the data of one product as a mutable, serializable bean: id and supplier strings,
 * descriptive texts, boxed prices, integer counts and classification codes, timestamps, a linked
 * ServiceType, a picture list, an ordering index and a JsonBean. Each field is read and written
 * through a getter and setter, and none of them checks or derives a value, so whatever a caller
 * sets is stored as given. The picture list and the JsonBean start as fresh objects, so their
 * getters return non-null values until a setter replaces them. setJsonBean is the one setter with
 * a side effect. Java serialization writes the whole object graph, so the linked objects travel
 * with the product.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("serial")
public class Product implements Serializable {
	/**
	 * Fixed at 1; if it changes, streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive, so a product whose id was never set reads as 0, which looks the same as a real id
	 * of 0; the same holds for the other int fields.
	 */
	private int id;
	private String supplier;
	private String supplierNum;

	/**
	 * Kept apart from the serviceType object below; no method here keeps the two in step, so a
	 * caller that changes one must update the other itself.
	 */
	private String serviceTpyeid;
	private String productType;
	private String name;
	private String provider;
	private String introduction;
	private String shortIntroduction;
	private String servicetime;
	private String contractRule;
	private String rule;
	private String agreement;
	private String remark;
	private String supplierProductId;
	/**
	 * 可选
	 */
	private String productNum;
	private String smallPicture;
	private String adaptiveSymptoms;
	private String taboo;
	/**
	 * 已售数量
	 */
	private int salesCount;

	/**
	 * The prices are boxed Doubles that start as null; unboxing an unset price into a double
	 * throws NullPointerException.
	 */
	private Double totalPrice;
	/**
	 * 超生提供的价格
	 */
	private Double supplierPrice;
	private Double minPrice;
	private Double maxPrice;
	/**
	 * 服务期限
	 */
	private int servicedays;
	/**
	 * 启用标志
	 */
	private String status;

	/**
	 * 服务次数
	 */
	private int servicetimes;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 更新时间
	 */
	private Date updateTime;
	/**
	 * Serialized along with the product, so at run time the referenced object must be serializable
	 * or writing the product fails with NotSerializableException.
	 */
	private ServiceType serviceType;
	/**
	 * 商品图片
	 */
	private String productPicUrl;
	/**
	 * 城市id--唯一有效
	 */
	private int leoId;
	/**
	 * 服务类别
	 */
	private Integer serviceClassify;
	/**
	 * 服务渠道(哪里订购服务)
	 */
	private Integer serviceWay;
	/**
	 * 服务分类(商品--套餐or服务)
	 */
	private Integer serviceCategory;
	/**
	 * 服务区域(省or市)
	 */
	private Integer subordinateArea;

	/**
	 * 服务项目的图片(作为图片集合存在，为了方便用-->利用了1x!)
	 */
	private List<ProductPic> productPicList = new ArrayList<ProductPic>();
	/**
	 * 项目在商品内的序号（或者说--顺序)
	 */
	private int index;

	/**
	 * 登陆信息
	 */
	private JsonBean jsonBean = new JsonBean();

	/**
	 * Only the field initializers run, so the result has an empty picture list and a new JsonBean,
	 * null in every other reference field and 0 in every int.
	 */
	public Product() {
	}

	public int getLeoId() {
		return leoId;
	}

	public void setLeoId(int leoId) {
		this.leoId = leoId;
	}

	/**
	 * serviceWay, serviceCategory, subordinateArea and serviceClassify are boxed Integers, so
	 * unlike leoId they can be null when never set, and assigning them straight to an int then
	 * throws NullPointerException.
	 */
	public Integer getServiceWay() {
		return serviceWay;
	}

	public void setServiceWay(Integer serviceWay) {
		this.serviceWay = serviceWay;
	}

	public Integer getServiceCategory() {
		return serviceCategory;
	}

	public void setServiceCategory(Integer serviceCategory) {
		this.serviceCategory = serviceCategory;
	}

	public Integer getSubordinateArea() {
		return subordinateArea;
	}

	public void setSubordinateArea(Integer subordinateArea) {
		this.subordinateArea = subordinateArea;
	}

	public Integer getServiceClassify() {
		return serviceClassify;
	}

	public void setServiceClassify(Integer serviceClassify) {
		this.serviceClassify = serviceClassify;
	}

	public String getAdaptiveSymptoms() {
		return adaptiveSymptoms;
	}

	public void setAdaptiveSymptoms(String adaptiveSymptoms) {
		this.adaptiveSymptoms = adaptiveSymptoms;
	}

	public String getTaboo() {
		return taboo;
	}

	public void setTaboo(String taboo) {
		this.taboo = taboo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(Double minPrice) {
		this.minPrice = minPrice;
	}

	public Double getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(Double maxPrice) {
		this.maxPrice = maxPrice;
	}

	/**
	 * Static, so bean introspection does not treat it as an instance property; it only returns the
	 * constant 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getServicetime() {
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductPicUrl() {
		return productPicUrl;
	}

	public void setProductPicUrl(String productPicUrl) {
		this.productPicUrl = productPicUrl;
	}

	public int getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Calls setResponse("") on the argument before storing it, so the caller's own JsonBean is
	 * changed as well, and a null argument throws NullPointerException instead of clearing the
	 * field.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Double getSupplierPrice() {
		return supplierPrice;
	}

	public void setSupplierPrice(Double supplierPrice) {
		this.supplierPrice = supplierPrice;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getSupplierNum() {
		return supplierNum;
	}

	public void setSupplierNum(String supplierNum) {
		this.supplierNum = supplierNum;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getSmallPicture() {
		return smallPicture;
	}

	public void setSmallPicture(String smallPicture) {
		this.smallPicture = smallPicture;
	}

	public String getShortIntroduction() {
		return shortIntroduction;
	}

	public void setShortIntroduction(String shortIntroduction) {
		this.shortIntroduction = shortIntroduction;
	}

	public int getServicetimes() {
		return servicetimes;
	}

	public void setServicetimes(int servicetimes) {
		this.servicetimes = servicetimes;
	}

	public String getServiceTpyeid() {
		return serviceTpyeid;
	}

	public void setServiceTpyeid(String serviceTpyeid) {
		this.serviceTpyeid = serviceTpyeid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContractRule() {
		return contractRule;
	}

	public void setContractRule(String contractRule) {
		this.contractRule = contractRule;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	public int getServicedays() {
		return servicedays;
	}

	public void setServicedays(int servicedays) {
		this.servicedays = servicedays;
	}

	public String getSupplierProductId() {
		return supplierProductId;
	}

	public void setSupplierProductId(String supplierProductId) {
		this.supplierProductId = supplierProductId;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Starts at 0; nothing here keeps index values unique or contiguous across products.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}


	/**
	 * Returns the stored list itself, not a copy, so adding or removing pictures through the
	 * result changes this product.
	 */
	public List<ProductPic> getProductPicList() {
		return productPicList;
	}

	/**
	 * Stores the reference as it is, so later changes to the caller's list show up here, and
	 * passing null makes the getter return null.
	 */
	public void setProductPicList(List<ProductPic> productPicList) {
		this.productPicList = productPicList;
	}
}
