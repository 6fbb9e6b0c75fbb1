/*
 * Wraps a list of Review items with a count kept as text and a JsonBean; it has only accessors.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReviewCount implements Serializable {
	
	/**
	 * Starts as an empty list, so getItem returns non-null until setItem is given null.
	 */
	private List<Review> item = new ArrayList<Review>();
	
	private String count;

	private JsonBean jsonBean = new JsonBean();

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Blanks the given bean's response before storing it; a null argument throws.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

	public List<Review> getItem() {
		return item;
	}

	public void setItem(List<Review> item) {
		this.item = item;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	
}
