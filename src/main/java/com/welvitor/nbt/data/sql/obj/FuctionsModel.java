/*
 * Plain holder for one row of the FUCTIONS table, with a getter and a setter for each column, all
 * kept as strings.
 */
package com.welvitor.nbt.data.sql.obj;

/**
 * FUCTIONS表的一行：首页九宫格的一个功能
 */
public class FuctionsModel {
	private String id;
	private String name;
	private String packageName;
	private String className;
	/**
	 * The underscore carries into the accessor names getApp_id and setApp_id.
	 */
	private String app_id;
	private String file;
	private String state;
	private String visibility;
	private String type;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Spelled getvisibility and setvisibility with a lowercase v; TravelTypeSaver calls
	 * setvisibility to switch a function between shown (A) and hidden (B) on the home grid.
	 */
	public String getvisibility() {
		return visibility;
	}
	public void setvisibility(String visibility) {
		this.visibility = visibility;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
