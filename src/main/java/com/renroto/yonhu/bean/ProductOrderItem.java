/*
 * Holds one order line as a serializable bean: poitemid, poid, name, count, total amount, object
 * id and type code, each read and written through a plain accessor.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * Neither equals nor hashCode is overridden, so a HashSet of items such as poItemSet tells them
 * apart by identity, not by content.
 */
@SuppressWarnings("serial")
public class ProductOrderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int poitemid;
	
	private int poid;
	
	private String poitemname;
	
	private int poitemnum;
	
	private Double poitemallamount;
	
	private int objectid;
	
	private int potype;

	public ProductOrderItem(){
		
	}
	
	/**
	 * poitemid is not a parameter, so items built here hold 0 until setPoitemid is called;
	 * poitemallamount is boxed and may be passed as null.
	 */
	public ProductOrderItem(int poid, String poitemname, int poitemnum,
			Double poitemallamount, int objectid, int potype) {
		super();
		this.poid = poid;
		this.poitemname = poitemname;
		this.poitemnum = poitemnum;
		this.poitemallamount = poitemallamount;
		this.objectid = objectid;
		this.potype = potype;
	}

	public int getPoitemid() {
		return poitemid;
	}

	public void setPoitemid(int poitemid) {
		this.poitemid = poitemid;
	}

	public int getPoid() {
		return poid;
	}

	public void setPoid(int poid) {
		this.poid = poid;
	}

	public String getPoitemname() {
		return poitemname;
	}

	public void setPoitemname(String poitemname) {
		this.poitemname = poitemname;
	}

	public int getPoitemnum() {
		return poitemnum;
	}

	public void setPoitemnum(int poitemnum) {
		this.poitemnum = poitemnum;
	}

	public Double getPoitemallamount() {
		return poitemallamount;
	}

	public void setPoitemallamount(Double poitemallamount) {
		this.poitemallamount = poitemallamount;
	}

	public int getObjectid() {
		return objectid;
	}

	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}

	public int getPotype() {
		return potype;
	}

	public void setPotype(int potype) {
		this.potype = potype;
	}
	
}
