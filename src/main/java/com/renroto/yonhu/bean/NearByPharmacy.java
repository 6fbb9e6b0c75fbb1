/*
 * Holds one nearby pharmacy for a pick list: id, name, address, distance, and a checked flag. The
 * flag is local selection state kept on the bean, so resetting a selection means clearing it on
 * every item. The address has only a getter.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 附近药店
 */
public class NearByPharmacy implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;//药店id
	private String pharmacyName;//药店名称
	private String pharmayAddress;//地址
	private String distance;//距离
	/**
	 * A primitive boolean, so every pharmacy starts unchecked.
	 */
	private boolean checked;//本地选中标志

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPharmacyName() {
		return pharmacyName;
	}

	public void setPharmacyName(String pharmacyName) {
		this.pharmacyName = pharmacyName;
	}

	public String getPharmayAddress() {
		return pharmayAddress;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Nothing here clears the other items, so single selection has to be kept by the caller.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
