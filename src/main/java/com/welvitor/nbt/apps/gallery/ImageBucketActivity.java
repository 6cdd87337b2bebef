/*
 * Lists the device's photo albums and opens GalleryActivity for the one the user taps. onCreate
 * initializes the shared AlbumHelper, then loads the album list in initDataSet, then builds the
 * list in initView; this order matters because initView hands dataList to the adapter. A tap
 * passes the album's bucket id and name as the "bucketId" and "title" extras that GalleryActivity
 * reads, and the cancel label closes the screen.
 */
package com.welvitor.nbt.apps.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.AlbumHelper;
import com.welvitor.nbt.apps.ImageUtil.ImageBucket;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.gallery.adapter.ImageBucketAdapter;
import com.welvitor.nbt.common.IRule;

import java.util.List;

public class ImageBucketActivity extends BaseActivity implements IRule, View.OnClickListener {

	private AlbumHelper helper;
	private ListView albumListView;
	private List<ImageBucket> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagebucket);
		helper = AlbumHelper.getHelper();
		// The helper gets the application context rather than this activity.
		helper.init(getApplicationContext());
		// Must run before initView; otherwise the adapter would receive a null list.
		initDataSet();
		initView();

	}

	@Override
	public void initContent() {

	}

	@Override
	public void initView() {
		TextView leftTextView = (TextView) findViewById(R.id.app_left_textview);
		// The left label is hidden, so cancel on the right is the only on-screen way out.
		leftTextView.setVisibility(View.INVISIBLE);

		TextView title = (TextView) findViewById(R.id.app_title_textview);
		title.setText(getString(R.string.select_album));

		TextView rightButton = (TextView) findViewById(R.id.app_right_textview);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.cancel));
		rightButton.setOnClickListener(this);

		ListView albumListView = (ListView) findViewById(R.id.gallery_listview);

		ImageBucketAdapter imageBucketAdapter = new ImageBucketAdapter(this, dataList);
		albumListView.setAdapter(imageBucketAdapter);

		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket obj = (ImageBucket) parent.getItemAtPosition(position);
				Intent intent = new Intent(ImageBucketActivity.this, GalleryActivity.class);
				// These extra keys must match the ones GalleryActivity reads in onCreate.
				intent.putExtra("bucketId", obj.getBucketId());
				intent.putExtra("title", obj.getBucketName());
				startActivity(intent);
			}
		});

	}

	@Override
	public void initView(View view) {

	}

	@Override
	public void initDataSet() {
		// Relies on helper.init having been called in onCreate before this method runs.
		dataList = helper.getImagesBucketList(false);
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
		case R.id.app_right_textview:
			finish();
			break;
		default:
			break;
		}
	}

}
