/*
 * Holds one accident record as four strings, each with a getter and setter. It can be filled
 * through the full constructor or field by field after the empty one. No value is checked or
 * parsed, so time and place keep whatever text the caller supplies.
 */
package com.welvitor.nbt.apps.rapidprocess.obj;

public class MyAccidentInfo {

	private String accidentID;
	private String accidentTime;
	private String accidentPlace;
	private String accidentResult;
	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public MyAccidentInfo() {}
	
	public MyAccidentInfo(String accidentID, String accidentTime, String accidentPlace, String accidentResult) {
		this.accidentID = accidentID;
		this.accidentTime = accidentTime;
		this.accidentPlace = accidentPlace;
		this.accidentResult = accidentResult;
	}

	public String getAccidentID() {
		return accidentID;
	}

	public void setAccidentID(String accidentID) {
		this.accidentID = accidentID;
	}

	public String getAccidentTime() {
		return accidentTime;
	}

	public void setAccidentTime(String accidentTime) {
		this.accidentTime = accidentTime;
	}

	public String getAccidentPlace() {
		return accidentPlace;
	}

	public void setAccidentPlace(String accidentPlace) {
		this.accidentPlace = accidentPlace;
	}

	public String getAccidentResult() {
		return accidentResult;
	}

	public void setAccidentResult(String accidentResult) {
		this.accidentResult = accidentResult;
	}
	
	
}
