/*
 * Pairs a list of UserCardsInfo with a JsonBean; it has only accessors.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.List;

public class UserCardsInfoJson implements Serializable
{
	/**
	 * Unlike the other lists in this package, this one starts as null, so callers must check
	 * getObjlist() before iterating.
	 */
	List<UserCardsInfo> objlist = null;

	private JsonBean jsonBean = new JsonBean();

	public JsonBean getJsonBean()
	{
		return jsonBean;
	}

	/**
	 * Blanks the argument's response before storing it, so null input throws.
	 */
	public void setJsonBean(JsonBean jsonBean)
	{
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

	public List<UserCardsInfo> getObjlist()
	{
		return objlist;
	}

	public void setObjlist(List<UserCardsInfo> objlist)
	{
		this.objlist = objlist;
	}

}
