/*
 * Carries one frequently asked question, whose content is HTML text that can be set and read.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 家庭医生常见问题
 */
public class BsKyQuestionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;//问题内容（HTML）

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
