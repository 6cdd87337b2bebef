/*
 * Shows the images of one album in a grid and lets the user select up to Config.MAX_IMGS_COUNT of
 * them, then sends the selection to RoadInfoPublishActivity. The album id and title come from
 * intent extras; onCreate loads that album's image list, clears the items' selection flags and
 * then builds the views. galleryCount, galleryIntentData and each item's selected flag change
 * together in the grid click listener, and the count drives the confirm button's label and colors.
 */
package com.welvitor.nbt.apps.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.AlbumHelper;
import com.welvitor.nbt.apps.ImageUtil.ImageBucket;
import com.welvitor.nbt.apps.ImageUtil.ImageItem;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.gallery.adapter.GalleryAdapter;
import com.welvitor.nbt.apps.roadreport.RoadInfoPublishActivity;
import com.welvitor.nbt.common.IRule;

import java.util.ArrayList;

/**
 * 图片扫描 选择页面
 */
public class GalleryActivity extends BaseActivity implements IRule, View.OnClickListener {
	private String title;
	/**
	 * Number of selected images; it stays equal to the size of galleryIntentData because both
	 * change in the same click branches.
	 */
	private int galleryCount;
	private TextView previewTextView;

	private Button sureBtn;
	private ArrayList<ImageItem> data;
	/**
	 * Selected images in the order they were picked, sent as the "Gallery_Data" extra.
	 */
	ArrayList<ImageItem> galleryIntentData = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		String bucketId = getIntent().getStringExtra("bucketId");
		AlbumHelper helper = AlbumHelper.getHelper();

		// When no bucket matches the id, data stays null and the adapter is built with null.
		ImageBucket imagebucket = helper.getImageBucketByBucketId(bucketId);

		if (imagebucket != null) {
			data = imagebucket.getImageList();
			// Clears any selected flags the items already carry, so the grid starts with nothing
			// marked, matching galleryCount of 0.
			resetImagesState();
		}
		// Must be read before initView, which puts this title into the title bar.
		title = getIntent().getStringExtra("title");
		initView();
	}

	private void resetImagesState() {
		if (data != null)
			for (ImageItem item : data)
				item.setIsSelected(false);
	}

	@Override
	public void initContent() {
	}

	@Override
	public void initView() {
		TextView leftTextView = (TextView) findViewById(R.id.app_left_textview);
		leftTextView.setText(R.string.album);
		leftTextView.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.app_title_textview);
		titleTextView.setText(title);

		TextView rightButton = (TextView) findViewById(R.id.app_right_textview);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.cancel));
		rightButton.setOnClickListener(this);

		previewTextView = (TextView) findViewById(R.id.gallery_textview);

		sureBtn = (Button) findViewById(R.id.gallery_sure_btn);
		sureBtn.setOnClickListener(this);

		GridView imgGridView = (GridView) findViewById(R.id.gallery_gridView);

		GalleryAdapter galleryAdapter = new GalleryAdapter(this, data);
		imgGridView.setAdapter(galleryAdapter);

		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem obj = (ImageItem) parent.getItemAtPosition(position);
				ImageView imgView = (ImageView) view.findViewById(R.id.gallery_thumnail_selected_imgview);
				// Each tap toggles the item: a selected item is removed and unmarked, and an
				// unselected one is added only while room remains.
				if (obj.getIsSelected()) {
					// remove selected item
					galleryIntentData.remove(obj);
					obj.setIsSelected(false);
					imgView.setVisibility(View.INVISIBLE);
					// For example, with 3 selected, one tap brings the count to 2 and the button
					// reads the sure text followed by "(2)"; at 0 the button and preview text turn
					// gray and the count is dropped.
					galleryCount--;
					if (galleryCount == 0) {
						previewTextView.setTextColor(Color.GRAY);
						sureBtn.setBackgroundResource(R.drawable.rounded_corners_gray);
						sureBtn.setText(R.string.sure);
						sureBtn.setTextColor(Color.GRAY);
					} else {
						sureBtn.setText(getString(R.string.sure) + "(" + galleryCount + ")");
						sureBtn.setTextColor(Color.WHITE);
					}
				} else {
					// At the limit a toast is shown and nothing changes, so the count never
					// exceeds MAX_IMGS_COUNT.
					if (galleryCount == Config.MAX_IMGS_COUNT.intValue()) {
						Toast.makeText(GalleryActivity.this, R.string.load_picture_full, Toast.LENGTH_LONG).show();
					} else {
						// add selected item
						galleryCount++;
						obj.setIsSelected(true);
						imgView.setVisibility(View.VISIBLE);
						previewTextView.setTextColor(Color.parseColor("#00a0ec"));
						sureBtn.setBackgroundResource(R.drawable.rounded_corners_blue);
						sureBtn.setText(getString(R.string.sure) + "(" + galleryCount + ")");
						sureBtn.setTextColor(Color.WHITE);

						// Added after the count and flag are updated, which keeps the list and
						// galleryCount in step.
						galleryIntentData.add(obj);
					}
				}
			}
		});
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initDataSet() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initHandler() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gallery_sure_btn:
			// With nothing selected the confirm button does nothing.
			if (galleryCount != 0) {
				Intent intent = new Intent(GalleryActivity.this, RoadInfoPublishActivity.class);
				intent.putExtra("Gallery_Data", galleryIntentData);
				startActivity(intent);
			}
			break;
		// The left label closes this screen.
		case R.id.app_left_textview:
			finish();
			break;
		// Opens the publish screen without any image extra; with no break, control falls into
		// default, which only breaks.
		case R.id.app_right_textview:
			Intent intent = new Intent(GalleryActivity.this, RoadInfoPublishActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}

}
