/*
 * Lists the NumSource entries of one type of appointment source; the list starts empty and has no
 * setter.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一类号源
 */
public class DocNumSourceType implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<NumSource> numSourcelist = new ArrayList<NumSource>();//号源

	public List<NumSource> getNumSourcelist() {
		return numSourcelist;
	}

}
