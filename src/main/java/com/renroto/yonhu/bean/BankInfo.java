/*
 * Pairs an int bank code with a bank name. The key is fixed after construction, and the
 * no-argument constructor leaves it 0 and the name null.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 银行（key 为银行代码）
 */
public class BankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int key;//银行代码
	private String name;//银行名称

	public BankInfo() {
	}

	public BankInfo(int key, String name) {
		this.key = key;
		this.name = name;
	}

	public int getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
