/*
 * Holds a news list result as nested inner classes: the outer object holds a list of NewsInfo,
 * each NewsInfo holds a list of News, and each News carries a NewsUrl with a picture URL and a
 * content URL. All nested classes are non-static inner classes, so creating one needs an enclosing
 * NewsInfoResult instance. Every member is a plain field with a getter and setter and no checks.
 */
package com.welvitor.nbt.apps.news.obj;

import java.util.ArrayList;

//消息列表结构
public class NewsInfoResult {
	 /**
	  * Pairs a picture URL with a content URL and is referenced from News through the PARAMS
	  * field.
	  */
	 public class NewsUrl {
		 private String picUrl;
		 private String contentUrl;
		 public void setPicUrl(String value) {
			 picUrl=value;
		 }
		 public String getPicUrl() {
			 return picUrl;
		 }
		 public void setContentUrl(String value) {
			 contentUrl=value;
		 }
		 public String getContentUrl() {
			 return contentUrl;
		 }
	 }
	 public class News {
		  private NewsUrl PARAMS;//参数 .
		  private String RELEASE_DATE;//发布日期.
		  private int NEWS_ID;//消息Id 
		  private String TITLE;//标题
		  private String SRC_TYPE;//来源标识
		  public void setPARAMS(NewsUrl value){
			  PARAMS=value;
		  }
		  public NewsUrl getPARAMS(){
			  return PARAMS;
		  }
		  public void setRELEASE_DATE(String value){
			  RELEASE_DATE=value;
		  }
		  public String getRELEASE_DATE(){
			  return RELEASE_DATE;
		  }
		  public void setNEWS_ID(int value){
			  NEWS_ID=value;
		  }
		  public int getNEWS_ID(){
			  return NEWS_ID;
		  }
		  public void setTITLE(String value){
			  TITLE=value;
		  }
		  public String getTITLE(){
			  return TITLE;
		  }
		  public void setSRC_TYPE(String value){
			  SRC_TYPE=value;
		  }
		  public String getSRC_TYPE(){
			  return SRC_TYPE;
		  }
	 }
	 /**
	  * Stays null until setDATALIST is called, and the getter returns the same list object that
	  * was stored.
	  */
	 private ArrayList<NewsInfo> DATALIST;//消息列表
	 public void setDATALIST(ArrayList<NewsInfo> value) {
		 DATALIST=value;
	 }
	 public ArrayList<NewsInfo> getDATALIST() {
		 return DATALIST;
	 }
	 public class NewsInfo {
		 private ArrayList<News> news;
		 public void setNews(ArrayList<News> value) {
			 news=value;
		 }
		 public ArrayList<News> getNews() {
			 return news;
		 }
	 }
	
}
