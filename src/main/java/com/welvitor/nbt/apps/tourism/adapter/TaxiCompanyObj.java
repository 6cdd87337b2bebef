/*
 * Holds a taxi company's title and phone number as plain mutable fields with getters and setters;
 * both start as null and are not validated.
 */
package com.welvitor.nbt.apps.tourism.adapter;

/**
 * Taxi公司信息实体类
 * 
 */
public class TaxiCompanyObj {

	private String companyTitle;

	public void setCompanyTitle(String title) {
		this.companyTitle = title;
	}
	
	public String getCompanyTitle() {
		return this.companyTitle;
	}
	
	private String companyPhone;

	public void setCompanyPhone(String phone) {
		this.companyPhone = phone;
	}
	
	public String getCompanyPhone() {
		return this.companyPhone;
	}
}
