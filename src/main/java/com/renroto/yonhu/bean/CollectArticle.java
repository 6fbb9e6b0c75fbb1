/*
 * Links a user to a collected news item. It holds the collection id, the news detail id, the user
 * id, a creation time string and an optional loaded Newsdetail. No serialVersionUID is declared,
 * so changing the fields can make stored instances fail to deserialize.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 我的健康文章
 *
 */
    public class CollectArticle  implements Serializable{
	private String collectldCreateTime;
	private Integer newsCollectId;
	/**
	 * Kept separately from newsdetail below; setting one does not update the other, so they can
	 * disagree.
	 */
	private Integer newsDetailId;
	private String userId;
	private Newsdetail newsdetail;
	
	public String getCollectldCreateTime() {
		return collectldCreateTime;
	}
	public void setCollectldCreateTime(String collectldCreateTime) {
		this.collectldCreateTime = collectldCreateTime;
	}
	public Integer getNewsCollectId() {
		return newsCollectId;
	}
	public void setNewsCollectId(Integer newsCollectId) {
		this.newsCollectId = newsCollectId;
	}
	public Integer getNewsDetailId() {
		return newsDetailId;
	}
	public void setNewsDetailId(Integer newsDetailId) {
		this.newsDetailId = newsDetailId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Newsdetail getNewsdetail() {
		return newsdetail;
	}
	public void setNewsdetail(Newsdetail newsdetail) {
		this.newsdetail = newsdetail;
	}
	
	
}
