/*
 * Wraps the reply that lists frequently asked questions: an error code and the questions.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭医生常见问题（apiBskyQuestionList）的应答
 */
public class BsKyQuestionListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorcode;//错误码，"00" 成功
	/**
	 * Empty by default, so an empty list alone does not tell a failed reply from one with no
	 * questions; errorcode does.
	 */
	private List<BsKyQuestionBean> response = new ArrayList<BsKyQuestionBean>();//问题列表

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public List<BsKyQuestionBean> getResponse() {
		return response;
	}

	public void setResponse(List<BsKyQuestionBean> response) {
		this.response = response;
	}

}
