/*
 * Holds one service item as mapped from the detail response and is serializable. The detail screen
 * shows the name, type, served object, phone, address and time directly in text views. It uses
 * auditStd, provMatl, isFree and apprLaw as bodies of topic pages, docNameAndUrl as the download
 * list, and picUrl for the picture preview.
 */
package com.welvitor.nbt.apps.serviceguide.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ServiceDetailInfo implements Serializable {
	/**
	 * Explicit serialization id. Changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -1010711775392052966L;
	// 主键
	private String apprItemId;
	// 政务事项名
	private String apprItemName;
	//适用对象
	private String servObj;
	// 提供材料
	private String provMatl;
	// 办事类型
	private String apprType;
	// 政务服务依据
	private String apprLaw;
	// 办事基本流程
	private String apprFlow;
	// 收费标准
	private String isFree;
	// 承诺办结时间
	private String apprTime;
	// 服务电话
	private String officeTel;
	// 地址
	private String officeAddr;

	/**
	 * Used as the body of the first topic page opened from the detail list.
	 */
	private String auditStd;
	//图片路径集合
	private String picUrl;
	//是否存在下载材料
	private boolean existDoc;
	//下载材料名称和存储路径的关系
	private Map<String, String> docNameAndUrl;
	//下载材料存储id
	private ArrayList<String> fileId;

	public String getApprItemId() {
		return apprItemId;
	}

	public void setApprItemId(String apprItemId) {
		this.apprItemId = apprItemId;
	}

	public String getApprItemName() {
		return apprItemName;
	}

	public void setApprItemName(String apprItemName) {
		this.apprItemName = apprItemName;
	}

	public String getServObj() {
		return servObj;
	}

	public void setServObj(String servObj) {
		this.servObj = servObj;
	}

	public String getProvMatl() {
		return provMatl;
	}

	public void setProvMatl(String provMatl) {
		this.provMatl = provMatl;
	}

	public String getApprType() {
		return apprType;
	}

	public void setApprType(String apprType) {
		this.apprType = apprType;
	}

	public String getApprLaw() {
		return apprLaw;
	}

	public void setApprLaw(String apprLaw) {
		this.apprLaw = apprLaw;
	}

	public String getApprFlow() {
		return apprFlow;
	}

	public void setApprFlow(String apprFlow) {
		this.apprFlow = apprFlow;
	}

	/**
	 * Returns text, not a flag. The detail screen shows it as the body of the fourth topic page.
	 */
	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public String getApprTime() {
		return apprTime;
	}

	public void setApprTime(String apprTime) {
		this.apprTime = apprTime;
	}

	public String getOfficeTel() {
		return officeTel;
	}

	public void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}

	public String getOfficeAddr() {
		return officeAddr;
	}

	public void setOfficeAddr(String officeAddr) {
		this.officeAddr = officeAddr;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public boolean isExistDoc() {
		return existDoc;
	}

	public void setExistDoc(boolean existDoc) {
		this.existDoc = existDoc;
	}

	/**
	 * Returns the stored map itself, so changes made by a caller also change this object.
	 */
	public Map<String, String> getDocNameAndUrl() {
		return docNameAndUrl;
	}

	public void setDocNameAndUrl(Map<String, String> docNameAndUrl) {
		this.docNameAndUrl = docNameAndUrl;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<String> getFileId() {
		return fileId;
	}

	public void setFileId(ArrayList<String> fileId) {
		this.fileId = fileId;
	}

	public String getAuditStd() {
		return auditStd;
	}

	public void setAuditStd(String auditStd) {
		this.auditStd = auditStd;
	}

}
