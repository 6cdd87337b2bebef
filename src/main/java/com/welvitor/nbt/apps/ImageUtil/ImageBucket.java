/*
 * Holds one group of images: an id, a display name, a count and the list of ImageItem entries,
 * each filled through its setter.
 */
package com.welvitor.nbt.apps.ImageUtil;

import java.util.ArrayList;

public class ImageBucket {
	
	/**
	 * The count is set on its own and is not derived from imageList, so the two can differ; it
	 * starts at 0, while the other fields start null.
	 */
	private int count = 0;
	private String bucketId;
	private String bucketName;
	private ArrayList<ImageItem> imageList;

	public ImageBucket() {
		super();
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public String getBucketId() {
		return bucketId;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setImageList(ArrayList<ImageItem> imageList) {
		this.imageList = imageList;
	}

	public ArrayList<ImageItem> getImageList() {
		return imageList;
	}
}
