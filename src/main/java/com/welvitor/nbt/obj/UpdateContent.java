/*
 * Holds four version strings: IS_FORCE, VERSION_CONTENT, APP_PATH and VERSION_NBR. IS_FORCE and
 * VERSION_NBR are plain text, so callers must compare or parse them themselves; nothing here
 * checks them.
 */
package com.welvitor.nbt.obj;

/**
 * 版本信息返回包体
 */
public class UpdateContent {
	private String IS_FORCE;
	private String VERSION_CONTENT;
	private String APP_PATH;
	private String VERSION_NBR;

	public String getIS_FORCE() {
		return IS_FORCE;
	}

	public void setIS_FORCE(String iS_FORCE) {
		IS_FORCE = iS_FORCE;
	}

	public String getVERSION_CONTENT() {
		return VERSION_CONTENT;
	}

	public void setVERSION_CONTENT(String vERSION_CONTENT) {
		VERSION_CONTENT = vERSION_CONTENT;
	}

	public String getAPP_PATH() {
		return APP_PATH;
	}

	public void setAPP_PATH(String aPP_PATH) {
		APP_PATH = aPP_PATH;
	}

	public String getVERSION_NBR() {
		return VERSION_NBR;
	}

	public void setVERSION_NBR(String vERSION_NBR) {
		VERSION_NBR = vERSION_NBR;
	}
}
