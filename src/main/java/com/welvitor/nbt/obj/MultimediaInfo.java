/*
 * Plain holder for four strings describing one uploaded media item: source, save path, audio play
 * path and thumbnail source. Every field starts null and changes only through its own
 * lowercase-named setter; no value is checked or derived.
 */
package com.welvitor.nbt.obj;

/*多媒体上传接口*/
/**
 * @Title: MultimediaInfo.java
 * @Package com.welvitor.nbt.obj
 *
 * @Description: 多媒体上传接口返回数据
 */
public class MultimediaInfo {
	private String src;
	private String savePath;
	private String audioPlayPath;
	private String thumbnailSrc;

	public void setthumbnailSrc(String thumbnailSrc) {
		this.thumbnailSrc = thumbnailSrc;
	}

	public String getthumbnailSrc() {
		return thumbnailSrc;
	}
	public void setaudioPlayPath(String audioPlayPath) {
		this.audioPlayPath = audioPlayPath;
	}

	public String getaudioPlayPath() {
		return audioPlayPath;
	}
	public void setsrc(String src) {
		this.src = src;
	}

	public String getsrc() {
		return src;
	}
	public void setsavePath(String savePath) {
		this.savePath = savePath;
	}
	public String getsavePath() {
		return savePath;
	}
}
