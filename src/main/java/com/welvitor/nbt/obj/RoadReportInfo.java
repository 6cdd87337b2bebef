/*
 * Holds one road report: province, city, district, road name, coordinates and creation date as
 * strings, a description, a type, a save flag, two media paths, and separate audio and image lists
 * of MultimediaInfo. Each field is independent and set one by one. The only behaviour is equals,
 * which treats two reports as the same when their ID strings match, whatever their other fields
 * hold.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class RoadReportInfo {
	private String CITY;

	/**
	 * @param CITY the CITY to set
	 */
	public void setCITY(String CITY) {
		this.CITY = CITY;
	}
	/**
	 * @return the CITY
	 */
	public String getCITY() {
		return CITY;
	}
	
	
	private String ID;

	public void setID(String ID) {
	    this.ID = ID;
	}
	public String getID() {
	    return ID;
	}
	/**
	 * @param PROVINCE
	 *            the PROVINCE to set
	 */
	public void setPROVINCE(String PROVINCE) {
		this.PROVINCE = PROVINCE;
	}

	/**
	 * @return the PROVINCE
	 */
	public String getPROVINCE() {
		return PROVINCE;
	}
	/**
	 * @Field: DISTRICT
	 */
	private String DISTRICT;
	/**
	 * @param DISTRICT the DISTRICT to set
	 */
	public void setDISTRICT(String DISTRICT) {
		this.DISTRICT = DISTRICT;
	}
	/**
	 * @return the DISTRICT
	 */
	public String getDISTRICT() {
		return DISTRICT;
	}
	
	private String PROVINCE;
	
	/**
	 * @Field: PATH_SMALL
	 */
	private String PATH_SMALL;
	/**
	 * @param pATH_SMALL the pATH_SMALL to set
	 */
	public void setPATH_SMALL(String pATH_SMALL) {
		PATH_SMALL = pATH_SMALL;
	}
	/**
	 * @return the pATH_SMALL
	 */
	public String getPATH_SMALL() {
		return PATH_SMALL;
	}
	private String PATH;
	public void setPATH(String pATH) {
		PATH = pATH;
	}
	public String getPATH() {
		return PATH;
	}
	
	private String TYPE;
	 public void setTYPE(String TYPE){
	        this.TYPE = TYPE;
	    }
	    public String getTYPE(){
	        return TYPE;
	    }
	    private String SaveFlag;
	/**
	 * @param saveFlag the saveFlag to set
	 */
	 public void setSaveFlag(String saveFlag){
	        this.SaveFlag = saveFlag;
	    }
	    public String getSaveFlag(){
	        return SaveFlag;
	    }
	 
	 private String ROAD_NAME;
	public void setROAD_NAME(String rOAD_NAME) {
		ROAD_NAME = rOAD_NAME;
	}
	public String getROAD_NAME() {
		return ROAD_NAME;
	}
	
	private String CREATE_DATE;
	public void setCREATE_DATE(String CREATE_DATE){
		this.CREATE_DATE = CREATE_DATE;
	}
	public String getCREATE_DATE(){
		return CREATE_DATE;
	}
	private String DESCRIPTION;
	public void setDESCRIPTION(String DESCRIPTION){
		this.DESCRIPTION = DESCRIPTION;
	}
	public String getDESCRIPTION(){
		return DESCRIPTION;
	}
	
	/**
	 * LAT and LNG are kept as strings and are never parsed in this class.
	 */
	private String LAT;
	public void setLAT(String LAT){
		this.LAT = LAT;
	}
	public String getLAT(){
		return LAT;
	}
	
	private String LNG;
	public void setLNG(String LNG){
		this.LNG = LNG;
	}
	public String getLNG(){
		return LNG;
	}
	
	/**
	 * Audio and image media are kept in two separate lists; both are null until set and are stored
	 * by reference.
	 */
	private ArrayList<MultimediaInfo> audioList;
	public void setaudioList(ArrayList<MultimediaInfo> audioList){
		this.audioList = audioList;
	}
	public ArrayList<MultimediaInfo> getaudioList(){
		return audioList;
	}
	
	private ArrayList<MultimediaInfo> imgList;
	public void setimgList(ArrayList<MultimediaInfo> imgList){
		this.imgList = imgList;
	}
	public ArrayList<MultimediaInfo> getimgList(){
		return imgList;
	}
	
	/**
	 * Only ID is compared, so two reports with ID "12" but different descriptions are equal. For a
	 * RoadReportInfo argument, this.ID must be non-null because its equals is called directly. Any
	 * other argument falls back to Object identity.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RoadReportInfo) {
			RoadReportInfo fav = (RoadReportInfo) obj;
			return this.ID.equals(fav.ID);
		} else {
			return super.equals(obj);
		}
	}
}
