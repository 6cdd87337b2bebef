/*
 * Queries MediaStore twice. First it reads the thumbnail table into a map from image id to
 * thumbnail path. Then it reads all images newest-modified first, grouping each into a bucket by
 * bucket id. Buckets enter a LinkedHashMap in the order first met, so the album holding the newest
 * image comes first, and images within each album are newest first. The shared instance keeps the
 * results until a caller asks for a refresh.
 */
package com.welvitor.nbt.apps.ImageUtil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库（MediaStore）读出全部图片，按相册（bucket）分组。
 * 共用一个实例：先 init，再读相册列表；读过一次后缓存，refresh 为 true 时重读。
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	/**
	 * Set by init from the first context passed. Every query uses it, so init must run before any
	 * list is read.
	 */
	private ContentResolver cr;
	/** 图片 id → 缩略图文件路径 */
	private HashMap<String, String> thumbnailList = new HashMap<String, String>();
	/** 相册 id → 相册，按最新图片所在相册在前的顺序 */
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	/**
	 * Set after the first build even when the query returned no cursor, so an empty result is
	 * cached too.
	 */
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * 全部相册
	 * @param refresh true：重新读取媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Returns a new list on each call, but the ImageBucket objects inside are the cached ones
		// shared with other callers.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	/**
	 * 按相册 id 取相册，没有时为 null
	 */
	public ImageBucket getImageBucketByBucketId(String bucketId) {
		// Never rebuilds once the list is built, so it may return a bucket from an older read;
		// call getImagesBucketList(true) first to get fresh data.
		if (!hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		return bucketList.get(bucketId);
	}

	private void getThumbnail() {
		thumbnailList.clear();
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (cursor == null) {
			return;
		}
		int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
		int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
		while (cursor.moveToNext()) {
			thumbnailList.put(cursor.getString(imageIdColumn), cursor.getString(dataColumn));
		}
		cursor.close();
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		// Thumbnails are reread before the images so that each ImageItem can find its thumbnail by
		// image id.
		getThumbnail();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String id = cursor.getString(idColumn);
				String bucketId = cursor.getString(bucketIdColumn);
				String path = cursor.getString(dataColumn);

				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.setBucketId(bucketId);
					bucket.setBucketName(cursor.getString(bucketNameColumn));
					bucket.setImageList(new ArrayList<ImageItem>());
					bucketList.put(bucketId, bucket);
				}

				ImageItem item = new ImageItem();
				item.setImageId(id);
				item.setImageFilePath(path);
				item.setImagePath(Uri.fromFile(new File(path)).toString());
				String thumbnail = thumbnailList.get(id);
				if (thumbnail != null) {
					item.setThumbnailPath(Uri.fromFile(new File(thumbnail)).toString());
				}
				bucket.getImageList().add(item);
				// Keeps the count equal to the list size after each add.
				bucket.setCount(bucket.getImageList().size());
			}
			cursor.close();
		}
		hasBuildImagesBucketList = true;
	}
}
