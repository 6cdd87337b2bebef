/*
 * Carries an advert's popup URL and id, plus a flag recording whether its image has been shown.
 * The flag starts false and the strings start null until their setters are called.
 */
package com.welvitor.nbt.obj;

public class MasterADObj {
	private String POPU_URL;
	private String ADVERT_ID;
	private boolean isShown;

	public void setImgShownFlag(boolean isShown) {
		this.isShown = isShown;
	}

	public boolean getImgShownFlag() {
		return this.isShown;
	}

	public void setPOPU_URL(String url) {
		this.POPU_URL = url;
	}

	public String getPOPU_URL() {
		return this.POPU_URL;
	}

	public void setADVERT_ID(String id) {
		this.ADVERT_ID = id;
	}

	public String getADVERT_ID() {
		return this.ADVERT_ID;
	}
}
