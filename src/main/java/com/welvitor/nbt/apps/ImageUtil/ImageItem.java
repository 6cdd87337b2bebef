package com.welvitor.nbt.apps.ImageUtil;

import java.io.Serializable;

/**
 * 相册里的一张图片：缩略图和原图的地址（file:// 形式，给 ImageLoader 用）、原图的文件路径（上传用），以及是否被选中
 */
public class ImageItem implements Serializable {

	/**
	 * Fixed so that serialized items stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String imageId;
	private String thumbnailPath;
	private String imagePath;
	private String imageFilePath;
	/**
	 * Starts false; only setIsSelected changes it.
	 */
	private boolean isSelected = false;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	/** 缩略图地址（file:// 形式），没有系统缩略图时为 null */
	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/** 原图地址（file:// 形式） */
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** 原图在存储上的文件路径 */
	public String getImageFilePath() {
		return imageFilePath;
	}

	public void setImageFilePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
