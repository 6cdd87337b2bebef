/*
 * Describes one attachment: a large image by FTP path and by HTTP path, an audio path, and an int
 * play state.
 */
package com.welvitor.nbt.obj;

public class ThumbnailInfo {
	private String bigImgFilePath;// 大图的FTP路径
	/**
	 * Primitive int, so it starts at 0 until setplayState is called.
	 */
	private int playState;// 播放状态位
	private String audioPath;
	private String bigImgPath;// 大图的Http路径
	
	public void setBigImgFilePath(String mPath) {
		this.bigImgFilePath = mPath;
	}

	public String getBigImgFilePath() {
		return this.bigImgFilePath;
	}

	public void setplayState(int state) {
		this.playState = state;
	}

	public int getplayState() {
		return this.playState;
	}

	public void setaudioPath(String path) {
		this.audioPath = path;
	}

	public String getaudioPath() {
		return this.audioPath;
	}
	
	public void setbigImgPath(String mPath) {
		this.bigImgPath = mPath;
	}

	public String getbigImgPath() {
		return this.bigImgPath;
	}
}
