/*
 * Wraps a list of Product results. It starts empty, and a null passed to the setter replaces it.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表
 */
public class ProductAll implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Product> result = new ArrayList<Product>();//产品

	public List<Product> getResult() {
		return result;
	}

	public void setResult(List<Product> result) {
		this.result = result;
	}

}
