/*
 * Holds one card coupon as a serializable bean: its amount, status, holder, several time values
 * kept as plain strings, linked User and BskyRegisterrecord objects, and a check flag. Equality
 * and hashing use nine fields only: cardMoney, cardName, cardNumber, cardStatus, distributionMode,
 * id, usedGuid, usedScope and userId. The time fields, userdOrderId, the linked objects and
 * isCheck are ignored. So two coupons that differ only in sendTime are equal, hash alike, and
 * collapse to one entry in a HashSet.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

public class CardCoupons implements Serializable {
	/**
	 * Explicit serialization version. If it changes, instances serialized under the old value fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7351000770695172398L;
	
	private Integer id;//主键id
	private String cardNumber;//卡券编号
	/**
	 * Kept as a Double, so equals compares it with Double.equals. There 0.0 and -0.0 differ and
	 * NaN equals NaN.
	 */
	private Double cardMoney;//卡券金额
	/**
	 * This and the other time fields are stored as strings exactly as the caller sets them;
	 * nothing here parses or checks their format.
	 */
	private String createTime;//生成时间
	private String sendTime;//发卡时间
	private String usableTime;//可用时间
	private String validTime;//有效时间
	private Integer cardStatus;//卡券状态
	private String userId;//当前使用人
	private String usedScope;//使用范围
	private String usedDate;//使用时间
	private String userdOrderId;//订单ID
	private Integer cardName;//卡券名称
	private String usedGuid;//卡券领用唯一标识
	private String distributionMode;//分发方式
	
	/**
	 * Neither linked object takes part in equals or hashCode, so a coupon with a different User
	 * can still be equal to this one.
	 */
	private User user;
	private BskyRegisterrecord bskyRegisterrecord;
	/**
	 * Starts false and is left out of equality. Its accessors are isCheck and setCheck, so the
	 * JavaBeans property name is "check".
	 */
	private boolean isCheck=false;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public Double getCardMoney() {
		return cardMoney;
	}
	public void setCardMoney(Double cardMoney) {
		this.cardMoney = cardMoney;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getUsableTime() {
		return usableTime;
	}
	public void setUsableTime(String usableTime) {
		this.usableTime = usableTime;
	}
	public String getValidTime() {
		return validTime;
	}
	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}
	public Integer getCardStatus() {
		return cardStatus;
	}
	public void setCardStatus(Integer cardStatus) {
		this.cardStatus = cardStatus;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUsedScope() {
		return usedScope;
	}
	public void setUsedScope(String usedScope) {
		this.usedScope = usedScope;
	}
	public String getUsedDate() {
		return usedDate;
	}
	public void setUsedDate(String usedDate) {
		this.usedDate = usedDate;
	}
	public String getUserdOrderId() {
		return userdOrderId;
	}
	public void setUserdOrderId(String userdOrderId) {
		this.userdOrderId = userdOrderId;
	}
	public Integer getCardName() {
		return cardName;
	}
	public void setCardName(Integer cardName) {
		this.cardName = cardName;
	}
	public String getUsedGuid() {
		return usedGuid;
	}
	public void setUsedGuid(String usedGuid) {
		this.usedGuid = usedGuid;
	}
	public String getDistributionMode() {
		return distributionMode;
	}
	public void setDistributionMode(String distributionMode) {
		this.distributionMode = distributionMode;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public BskyRegisterrecord getBskyRegisterrecord() {
		return bskyRegisterrecord;
	}
	public void setBskyRegisterrecord(BskyRegisterrecord bskyRegisterrecord) {
		this.bskyRegisterrecord = bskyRegisterrecord;
	}
	@Override
	public int hashCode() {
		// Folds the same nine fields that equals checks, in a fixed order, with multiplier 31; a
		// null field adds 0. Any field added to equals must be added here too, or equal objects
		// could hash differently. With all nine fields null the result is 31 to the ninth power,
		// which wraps around in int arithmetic instead of failing.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((cardMoney == null) ? 0 : cardMoney.hashCode());
		result = prime * result
				+ ((cardName == null) ? 0 : cardName.hashCode());
		result = prime * result
				+ ((cardNumber == null) ? 0 : cardNumber.hashCode());
		result = prime * result
				+ ((cardStatus == null) ? 0 : cardStatus.hashCode());
		result = prime
				* result
				+ ((distributionMode == null) ? 0 : distributionMode.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((usedGuid == null) ? 0 : usedGuid.hashCode());
		result = prime * result
				+ ((usedScope == null) ? 0 : usedScope.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		// Identity shortcut: the same object is always equal to itself, without comparing fields.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so an instance of any subclass never equals a plain
		// CardCoupons, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		CardCoupons other = (CardCoupons) obj;
		// Each block below treats two nulls as a match, and null against non-null as a mismatch.
		// The first mismatching field returns false at once.
		if (cardMoney == null) {
			if (other.cardMoney != null)
				return false;
		} else if (!cardMoney.equals(other.cardMoney))
			return false;
		if (cardName == null) {
			if (other.cardName != null)
				return false;
		} else if (!cardName.equals(other.cardName))
			return false;
		if (cardNumber == null) {
			if (other.cardNumber != null)
				return false;
		} else if (!cardNumber.equals(other.cardNumber))
			return false;
		if (cardStatus == null) {
			if (other.cardStatus != null)
				return false;
		} else if (!cardStatus.equals(other.cardStatus))
			return false;
		if (distributionMode == null) {
			if (other.distributionMode != null)
				return false;
		} else if (!distributionMode.equals(other.distributionMode))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (usedGuid == null) {
			if (other.usedGuid != null)
				return false;
		} else if (!usedGuid.equals(other.usedGuid))
			return false;
		if (usedScope == null) {
			if (other.usedScope != null)
				return false;
		} else if (!usedScope.equals(other.usedScope))
			return false;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		// Reached only when all nine compared fields match.
		return true;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	
}
