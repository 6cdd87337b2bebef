/*
 * Holds one news entry's id, title, picture URL, link URL and source type as mutable fields. The
 * constructor fills all five, passing the source type through its setter, and later code reads
 * them to render a row and to open the article.
 */
package com.welvitor.nbt.apps.news;

public class BaseCard {
	private String mTitle;
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	private String picUrl;

	
	
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	
	private String curUrl;

	public String getCurUrl() {
		return curUrl;
	}

	public void setCurUrl(String curUrl) {
		this.curUrl = curUrl;
	}

	private int newsId;
	
	public BaseCard(int newsId, String url, String pic, String title, String src_type) {
		this.newsId = newsId;
		this.curUrl = url;
		this.picUrl = pic;
		this.mTitle = title;
		setSrcType(src_type);
	}
	
	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	private String srcType;

	public String getSrcType() {
		return srcType;
	}

	public void setSrcType(String srcType) {
		this.srcType = srcType;
	}
	
}
