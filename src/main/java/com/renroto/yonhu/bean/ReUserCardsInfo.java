/*
 * Pairs the UserCardsInfo in uci with the UserCardsInfo entries in result1; result1 starts as an
 * empty list, but setResult1 can swap in any list, null included.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 就诊人及其就诊卡
 */
public class ReUserCardsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserCardsInfo uci;//就诊人
	private List<UserCardsInfo> result1 = new ArrayList<UserCardsInfo>();//就诊卡

	public UserCardsInfo getUci() {
		return uci;
	}

	public void setUci(UserCardsInfo uci) {
		this.uci = uci;
	}

	public List<UserCardsInfo> getResult1() {
		return result1;
	}

	public void setResult1(List<UserCardsInfo> result1) {
		this.result1 = result1;
	}

}
