/*
 * Pairs a label with two ServiceType references and an int head that starts at 0; unlike the other
 * beans here, it is not Serializable. Because the getters are spelled getoServiceType and
 * gettServiceType, the bean property names are oServiceType and tServiceType.
 */
package com.renroto.yonhu.bean;

public class DictionaryClass {
	private String label;
	private ServiceType oServiceType;
	private ServiceType tServiceType;
	private int   head=0;

	public int getHead() {
		return head;
	}

	public void setHead(int head) {
		this.head = head;
	}

	public ServiceType getoServiceType() {
		return oServiceType;
	}

	public void setoServiceType(ServiceType oServiceType) {
		this.oServiceType = oServiceType;
	}

	public ServiceType gettServiceType() {
		return tServiceType;
	}

	public void settServiceType(ServiceType tServiceType) {
		this.tServiceType = tServiceType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
