/*
 * Lets the user compose and publish a road report. The user picks a report type from a popup list,
 * enters text and can pick a map location. Up to four images from the camera or gallery and one
 * recorded audio clip can be attached; each is held as a ThumbnailInfo entry in data and shown in
 * a grid. Tapping an image opens a zoomable pager where images can be marked, and marked ones are
 * dropped from data when the pager zooms back. Publishing checks the type and text, then uploads
 * the attachments one at a time: uploadAttachment sends data[currentIndex],
 * taskListener.onResponse appends the returned server path, and mHandler advances the index until
 * every entry is done. sendRoadReportInfo then posts the report with the joined paths, and a
 * server result of 1 clears the form.
 */
package com.welvitor.nbt.apps.roadreport;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blocker.photo.HackyViewPager;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.ImageItem;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.common.SDInfo;
import com.welvitor.nbt.apps.gallery.ImageBucketActivity;
import com.welvitor.nbt.apps.map.MapCommonActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.roadreport.adapter.ThumbnailAdapter;
import com.welvitor.nbt.apps.trafficreport.util.RecordUtil;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.apps.view.EditTextWithDel;
import com.welvitor.nbt.common.CommonMothed;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.common.http.requestobj.RoadReportParameters;
import com.welvitor.nbt.obj.BaiduAddressInfo;
import com.welvitor.nbt.obj.ServerResultObj;
import com.welvitor.nbt.obj.ServiceResultInfo;
import com.welvitor.nbt.obj.ThumbnailInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

//添加道路info报设置

public class RoadInfoPublishActivity extends BaseActivity implements
		IRule, OnClickListener, OnItemClickListener, RoadReportAudioAndImgListener {
	
	/**
	 * Request code for the camera intent, matched in onActivityResult; the map picker uses the
	 * literal code 16 instead.
	 */
	private static final int CAMERA_WITH_DATA = 3023; // 照相
	private static final int MIN_TIME = 2; // 秒
	/**
	 * Upper limit in seconds: the timer thread in startRecord posts the stop message once
	 * recordTime reaches this value.
	 */
	private static final int MAX_TIME = 60;
	private static final int RECORD_NO = 0; // 不在录音
	private static final int RECORD_ING = 1; // 正在录音
	private static final int RECORD_ED = 2; // 完成录音
	/**
	 * Limit on image attachments. checkPicturesFull counts only entries that have a bigImgPath, so
	 * the audio entry does not use up a slot.
	 */
	private static final int MAX_IMGS_COUNT = 4;
	/**
	 * Directory for recordings. The record button creates it with mkdirs when it is missing, and
	 * startRecord names each file after the current time in milliseconds.
	 */
	private static final String PATH = Environment.getExternalStorageDirectory()
			+ "/NBT/AMRCache/";
	/**
	 * Holds RECORD_NO, RECORD_ING or RECORD_ED. The timer thread keeps looping only while it is
	 * RECORD_ING, so setting any other value is what ends that thread.
	 */
	private int recordState = 0;
	/**
	 * Elapsed recording seconds, advanced by the timer thread in steps of 0.2 and read on the main
	 * thread by mRecordHandler.
	 */
	private float recordTime;
	private EditTextWithDel customEditText;
	private TextView roadTypeTextView,addressTextView;
	private View titleView;
	private String attachmentAudioPath;
	/**
	 * Server-side paths returned by each image upload, joined with ';'. Emptied or created at the
	 * start of every publish attempt and read by sendRoadReportInfo.
	 */
	private StringBuilder attachmentBigImgPath,attachmentSmallImgPath;
	/**
	 * Created on the first upload and reused for every later attachment; only its file parameters
	 * change between uploads.
	 */
	private RequestTask task;
	private RecordUtil recordUtil;
	private String recordPath,bigImgPath;
	/**
	 * Name of the pending camera photo. doTakePhoto sets it, and onActivityResult uses it to
	 * rebuild the same File under Config.PHOTO_DIR_BIG.
	 */
	private String FileName;
	private ProgressBar recordProgressBar;
	private TextView recordTimeTextView;
	private RelativeLayout recordLayout;
	private GridView gridView;
	private PopupWindow infoPopupDialog;
	private ThumbnailAdapter thumbnailAdapter;
	/**
	 * Backing list of the thumbnail grid: image entries and at most one audio entry, in grid
	 * order. Grid positions, upload order and the pager index mapping all depend on this order.
	 */
	private ArrayList<ThumbnailInfo> data = new ArrayList<ThumbnailInfo>();
	private MediaPlayer mediaPlayer;
	private static final int ATTACHMENT_NEXT = 5;
	/**
	 * Index in data of the attachment currently being uploaded; set to 0 before the first upload
	 * and advanced by mHandler.
	 */
	private int currentIndex;
	/**
	 * Zoom animation in progress, if any. Each new zoom in either direction cancels it first, so a
	 * new zoom does not run against an unfinished one.
	 */
	private Animator mCurrentAnimator;
	/**
	 * Scale of the image pager when it sits over the thumbnail cell; startScaleFinal keeps the
	 * value for the zoom back.
	 */
	float startScale,startScaleFinal;
	/**
	 * Thumbnail cell bounds, made relative to the container and widened to the container's aspect
	 * ratio; the zoom-out animation targets its left and top.
	 */
	Rect startBounds;
	private int mShortAnimationDuration = 300;
	HackyViewPager viewPager;
	/**
	 * Image-only list for the pager, rebuilt from data by updateBigImageData. Each ImageTag's flag
	 * marks the image for removal when the pager closes.
	 */
	private ArrayList<ImageTag> imageData = new ArrayList<ImageTag>();
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case ATTACHMENT_NEXT:
				currentIndex++;
				// Example: with three attachments, the third response raises currentIndex to 3,
				// which equals data.size(), so the report itself is sent.
				if(currentIndex >=data.size()){
					sendRoadReportInfo();
				}else{
					uploadAttachment();
				}
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_report_publish_layout);
		initProgressView();
		initView();
		initContent();
		
		// The MediaPlayer is made once and reused; onItemClick resets it before loading a clip.
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		}
	}
	
	@Override
	public void initContent() {
		
	}

	@Override
	public void initView() {
		// Binds the title bar, text field, type and address pickers, attachment grid and
		// attachment buttons to this activity's click handlers. The recording panel starts hidden
		// and only startRecord shows it.
		titleView = findViewById(R.id.app_title_ll);
		findViewById(R.id.app_left_textview).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.app_title_textview);
		title.setText(getString(R.string.grid_view_item17));
		TextView rightButton = (TextView) findViewById(R.id.app_right_textview);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.publish));
		rightButton.setOnClickListener(this);
		

		customEditText = (EditTextWithDel)findViewById(R.id.road_editwithdel);
		customEditText.setEditTextHint(R.string.input_road_content);
		customEditText.clearEditTextBackground();
		
		//选择路况类型
		findViewById(R.id.road_report_type_ll).setOnClickListener(this);
		roadTypeTextView = (TextView)findViewById(R.id.road_report_type);
		//添加路况发生地址
		addressTextView = (TextView)findViewById(R.id.road_address_view);
		addressTextView.setOnClickListener(this);

		gridView = (GridView)findViewById(R.id.imgs_gridView);
		// The adapter also receives the activity as its listener, which is how onAudioDelete and
		// onImgDelete are reached from grid entries.
		thumbnailAdapter = new ThumbnailAdapter(this, data,this);
		gridView.setAdapter(thumbnailAdapter);
		gridView.setOnItemClickListener(this);
		
		findViewById(R.id.picture).setOnClickListener(this);
		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.record).setOnClickListener(this);
		
		recordLayout = (RelativeLayout)findViewById(R.id.road_record_ll);
		recordLayout.setVisibility(View.GONE);
		recordProgressBar = (ProgressBar)recordLayout.findViewById(R.id.road_report_record_progressbar);
		recordTimeTextView = (TextView)recordLayout.findViewById(R.id.record_time);
		
		recordLayout.findViewById(R.id.record_cancel).setOnClickListener(this);
		recordLayout.findViewById(R.id.record_ok).setOnClickListener(this);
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
	
	
	/**
	 * Starts a new recording only when none is in progress: it resets the panel, starts RecordUtil
	 * on a fresh file and launches a timer thread. If RecordUtil.start throws, the error is only
	 * logged and the timer still runs.
	 */
	private void startRecord(){
		if(recordState!=RECORD_ING){
			recordLayout.setVisibility(View.VISIBLE);
			recordProgressBar.setProgress(0);
			recordTimeTextView.setText(0+"″");
			recordState = RECORD_ING;
			recordPath = PATH+System.currentTimeMillis()+".mp3";
	        recordUtil = new RecordUtil(this,recordPath);
	        try {     
	        	recordUtil.start();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls every 200 ms. Below MAX_TIME each pass adds 0.2 and posts message 1
					// for the progress display; at or above it, message 0 is posted, and its
					// handling changes recordState, which ends this loop.
					recordTime = 0;
					while (recordState == RECORD_ING) {
						if (recordTime>= MAX_TIME) {
								mRecordHandler.sendEmptyMessage(0);
						} else {
							try {
								Thread.sleep(200);
								// As a float sum of 0.2 steps, five passes give about one second.
								// The display truncates, so 1.4 seconds shows as 1″.
								recordTime += 0.2;
								mRecordHandler.sendEmptyMessage(1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Handles the timer thread's messages on the main thread, where views may be touched: 0 stops
	 * and keeps the recording, 1 refreshes the progress bar and seconds label.
	 */
	Handler mRecordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The state check stops a recording that record_ok or record_cancel already ended
				// from adding a second audio entry.
				if (recordState == RECORD_ING) {
					recordState = RECORD_ED;
					try {
			        	recordUtil.stop();
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
					recordLayout.setVisibility(View.GONE);
					// 3: audio not playing
					reflashThumbnailAdapter(3, recordPath);
				}
				break;
			case 1:
				recordProgressBar.setProgress((int) recordTime);
				recordTimeTextView.setText((int) recordTime + "″");
				break;
			}
		}
	};

	/**
	 * Appends an audio entry with the given play state to data and hands the whole list to the
	 * adapter.
	 */
	private void reflashThumbnailAdapter(int playState, String audioPath){
		ThumbnailInfo info = new ThumbnailInfo();
		info.setaudioPath(audioPath);
		info.setplayState(playState);
		data.add(info);
		thumbnailAdapter.setData(data);
	}
	
	/**
	 * Counts image entries from the start of data and returns true, with a toast, as soon as the
	 * count reaches MAX_IMGS_COUNT. An empty list or fewer than four images returns false without
	 * a message.
	 */
	private boolean checkPicturesFull(){
		boolean isFull = false;
		if(!data.isEmpty()){
			int count = 0;
			for(ThumbnailInfo thumbnailInfo:data){
				if(thumbnailInfo.getbigImgPath() != null){
					count++;
				}
				if(count == MAX_IMGS_COUNT){
					Toast.makeText(RoadInfoPublishActivity.this, R.string.load_picture_full, Toast.LENGTH_LONG).show();
					isFull = true;
					break;
				}
			}
		}
		return isFull;
	}
	
	/**
	 * Builds the type popup on the first call and reuses it afterwards, so the list, animation and
	 * width are set once; later calls only show it below the anchor view.
	 */
	private void createInfoPopWindow(View v) {
		if (infoPopupDialog == null) {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.bus_custom_new_line_recruit,
					null);
			ListView listView = (ListView) view
					.findViewById(R.id.new_line_recruit_listview);
			listView.setBackgroundResource(R.drawable.rounded_corners_white);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String selected = (String) parent
							.getItemAtPosition(position);
					// The chosen label text is what later goes to the server as the report type;
					// publish refuses an empty one.
					roadTypeTextView.setText(selected);
					infoPopupDialog.dismiss();
				}
			});
			infoPopupDialog = Window.createPopWindow(view, this);
			infoPopupDialog.setAnimationStyle(R.style.AnimBottom);
			ArrayList<String> data = new ArrayList<String>();
			data.add(getString(R.string.traffic_report_choose_duche));
			data.add(getString(R.string.traffic_report_choose_shigu));
			data.add(getString(R.string.traffic_report_choose_shigong));
			data.add(getString(R.string.traffic_report_choose_jinggao));
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.transfer_input_list_item,
					R.id.transfer_input_listText1, data);

			listView.setAdapter(adapter);
			infoPopupDialog.setHeight(LayoutParams.WRAP_CONTENT);
			// Width is taken from the anchor view on first creation only.
			infoPopupDialog.setWidth(v.getWidth());
		}
		infoPopupDialog.showAsDropDown(v, 0, 0);
	}
	

	@Override
	public void onClick(View arg0) {
		// Central click handler for the title buttons, the pickers, the attachment buttons and the
		// recording panel.
		switch (arg0.getId()) {
		case R.id.app_left_textview:
			finish();
			break;
		case R.id.app_right_textview:
			if(checkLogInState()){
				
				// The path builders and the audio path are emptied on every publish attempt so that
				// server paths from an earlier attempt are not joined onto this one. They must exist
				// before uploadAttachment runs, because onResponse appends to them.
				attachmentAudioPath = null;
				if(attachmentBigImgPath == null){
					attachmentBigImgPath = new StringBuilder();
				}else{
					attachmentBigImgPath.delete(0, attachmentBigImgPath.length());
				}
				if(attachmentSmallImgPath == null){
					attachmentSmallImgPath = new StringBuilder();
				}else{
					attachmentSmallImgPath.delete(0, attachmentSmallImgPath.length());
				}
				// Checks run in order: a type must be chosen, then the text must be non-empty
				// after CommonMothed.matchesNullString. With attachments the uploads run first and
				// send the report at the end; with none the report goes out directly.
				if(roadTypeTextView.length() == 0){
					Window.info(this, getString(R.string.road_report_type_is_required));
				}else if(customEditText.getEditTextLength() == 0 ||
						"".equals(CommonMothed.matchesNullString(customEditText.getEditTextString()))){
					Window.info(this, getString(R.string.road_report_content_is_required));
				}else if(!data.isEmpty()){
					showProgressView();
					// currentIndex must be reset here because mHandler compares it with
					// data.size() to decide when the chain ends.
					currentIndex = 0;
					uploadAttachment();
				}else{
					sendRoadReportInfo();
				}
			}					
			break;
		case R.id.road_report_type_ll:
			createInfoPopWindow(arg0);
			break;
		case R.id.road_address_view:
			// Request code 16 is handled in onActivityResult, which stores the picked address on
			// addressTextView's tag.
			startActivityForResult(new Intent(this, MapCommonActivity.class), 16);
			break;
		case R.id.picture:
			if (!checkPicturesFull()) {
				if (SDInfo.hasSDCard()) {
					doPickPhotoFromGallery();
				} else {
					Toast.makeText(this, R.string.fm939_prompt_msg4,
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.camera:
			if (!checkPicturesFull()) {
				if (SDInfo.hasSDCard()) {
					doTakePhoto();
				} else {
					Toast.makeText(this, R.string.fm939_prompt_msg4,
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.record:
			// only one audio attachment is allowed
			boolean hasAudio = false;
			// Scans data for an existing audio entry and refuses to record a second one.
			for(ThumbnailInfo thumbnailInfo:data){
				if(thumbnailInfo.getaudioPath() != null){
					Toast.makeText(this, R.string.audio_only_one, Toast.LENGTH_LONG).show();
					hasAudio = true;
					break;
				}
			}
			if(!hasAudio){
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// The recording directory is created if missing. When mkdirs fails, the
					// message shown depends on whether free space is short.
					File destDir = new File(PATH);
					if (!destDir.exists()) {
						if (destDir.mkdirs()) {
							startRecord();
						} else {
							if (!SDInfo.hasEnoughAvailableSize()) {
								Toast.makeText(this,R.string.external_memory_insufficient,Toast.LENGTH_LONG).show();
							 } else {
								 Toast.makeText(this, R.string.folder_failed,Toast.LENGTH_LONG).show();
							 }
						}
					}else{
						startRecord();
					}
				} else {
					Toast.makeText(this, R.string.fm939_prompt_msg4,Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.record_cancel:
			recordLayout.setVisibility(View.GONE);
			if (recordState == RECORD_ING) {
				// Cancel discards the recording: the path is blanked, RecordUtil.cancel is called
				// and no grid entry is added. The state ends at RECORD_NO, which also ends the
				// timer thread.
				recordPath = "";
				recordState = RECORD_ED;
				try {
		        	recordUtil.cancel();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
				Toast.makeText(this, R.string.fm939_prompt_msg1,Toast.LENGTH_SHORT).show();
				recordState = RECORD_NO;
			}
			break;
		case R.id.record_ok:
			recordLayout.setVisibility(View.GONE);
			if (recordState == RECORD_ING) {
				// Keeping the recording moves the state to RECORD_ED, which ends the timer thread,
				// and adds the clip as an audio entry with play state 3.
				recordState = RECORD_ED;
				try {
		        	recordUtil.stop();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
				recordLayout.setVisibility(View.GONE);
				reflashThumbnailAdapter(3,recordPath);
			}
			break;
		}
	}

	/**
	 * Image entries open the zoomed pager, but only while nothing is recording or playing. Audio
	 * entries step through play states: 3 starts playback from the beginning, 1 pauses, 2 resumes.
	 * Each change is pushed to the adapter so the cell shows it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		ThumbnailInfo thumbnailInfo = (ThumbnailInfo) parent.getItemAtPosition(position);
		if(thumbnailInfo.getbigImgPath() != null){
			if(recordState != RECORD_ING && !(mediaPlayer!=null && mediaPlayer.isPlaying())){
				updateBigImageData();
				zoomImageFromThumb(view,position);
			}
		}else if(thumbnailInfo.getaudioPath() != null){
			// play states: 3 not playing, 1 playing, 2 paused
			if(thumbnailInfo.getplayState() == 3){
				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(recordPath);
					mediaPlayer.prepare();
					mediaPlayer.start();
					data.get(position).setplayState(1);
					thumbnailAdapter.setData(data);
					// When playback ends, the entry returns to state 3 so the next tap starts
					// over.
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mediaPlayer.stop();
							data.get(position).setplayState(3);
							thumbnailAdapter.setData(data);
						}
					});	
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}catch (IllegalStateException e) {
					e.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}else if(thumbnailInfo.getplayState() == 1){
				if(mediaPlayer!=null && mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					data.get(position).setplayState(2);
					thumbnailAdapter.setData(data);
				}
			}else if(thumbnailInfo.getplayState() == 2){
				if(mediaPlayer!=null && !mediaPlayer.isPlaying()){
					mediaPlayer.start();
					data.get(position).setplayState(1);
					thumbnailAdapter.setData(data);
				}
			}
		}
	}
	

	/**
	 * Rebuilds imageData from the image entries of data, in the same order and with every flag
	 * cleared. toImageIndex and toGridPosition count entries the same way, so pager indexes stay
	 * in step with grid positions.
	 */
	private void updateBigImageData(){
		imageData.clear();
		if(imageData.isEmpty()){
			for(ThumbnailInfo thumbnailInfo:data){
				if(thumbnailInfo.getaudioPath() == null){
					if(thumbnailInfo.getbigImgPath() != null){
						ImageTag jtemp = new ImageTag();
						jtemp.setFlag(false);
						jtemp.setImgPath(thumbnailInfo.getbigImgPath());
						imageData.add(jtemp);
					}
				}
			}
		}
	}
	
	private void doTakePhoto() {
		
		// Launches the camera with a target file under Config.PHOTO_DIR_BIG. Up to API 20 a file
		// Uri is passed; above that, a content Uri from FileProvider with the app's authority
		// string is passed, which the camera app writes through.
		if(Build.VERSION.SDK_INT <= 20){
			// 设置保存照片路径
			if (!Config.PHOTO_DIR_BIG.exists()) {
				Config.PHOTO_DIR_BIG.mkdirs();
			}
			FileName = System.currentTimeMillis() + ".jpg";
			File photo = new File(Config.PHOTO_DIR_BIG, FileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		}else{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        // 设置保存照片路径
				if (!Config.PHOTO_DIR_BIG.exists()) {
					Config.PHOTO_DIR_BIG.mkdirs();
				}
				FileName = System.currentTimeMillis() + ".jpg";
				File photo = new File(Config.PHOTO_DIR_BIG, FileName);
				LogUtils.e("拍照存储文件绝对路径", photo.getAbsolutePath());
		        Uri uri = FileProvider.getUriForFile(this, "com.welvitor.nbt.provider", photo);
		        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, CAMERA_WITH_DATA);
		}
	}
	
	private void doPickPhotoFromGallery() {
		// The gallery screen is started without a request code. In this class, picked images are
		// read only from the Gallery_Data extra in onNewIntent.
		try {
			Intent intent = new Intent(RoadInfoPublishActivity.this,ImageBucketActivity.class);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.photoPickerNotFoundText,Toast.LENGTH_LONG).show();
		}
	}
	
    /**
     * 将File 转化为 ContentUri
     * @param imageFile
     * @return
     */
    public Uri getImageContentUri(File imageFile) {
	    String filePath = imageFile.getAbsolutePath();
	    // Looks up the MediaStore row whose DATA column equals the file's absolute path.
	    Cursor cursor = getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Images.Media._ID },
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[] { filePath }, null);
	    if (cursor != null && cursor.moveToFirst()) {
	        int id = cursor.getInt(cursor
	                .getColumnIndex(MediaStore.MediaColumns._ID));
	        // A found row gives a content Uri built from its _ID. With no row, an existing file is
	        // inserted into MediaStore and the new row's Uri is returned; a missing file gives
	        // null.
	        Uri baseUri = Uri.parse("content://media/external/images/media");
	        return Uri.withAppendedPath(baseUri, "" + id);
	    } else {
	        if (imageFile.exists()) {
	            ContentValues values = new ContentValues();
	            values.put(MediaStore.Images.Media.DATA, filePath);
	            return getContentResolver().insert(
	                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	        } else {
	            return null;
	        }
	    }
    }
	
	/**
	 * Handles two results: code 16 carries the chosen place as string extras, and CAMERA_WITH_DATA
	 * adds the new photo to the grid.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
		switch (requestCode) {
		case 16:
			if(resultCode == RESULT_OK && intentData != null){
				// The address object is kept as addressTextView's tag, where sendRoadReportInfo
				// reads it back; only the street is shown.
				BaiduAddressInfo mbaiduAddressInfo = new BaiduAddressInfo();
				mbaiduAddressInfo.setCity(intentData.getStringExtra("city"));
				mbaiduAddressInfo.setDistrict(intentData.getStringExtra("district"));
				mbaiduAddressInfo.setProvince(intentData.getStringExtra("province"));
				mbaiduAddressInfo.setStreet(intentData.getStringExtra("street"));
				mbaiduAddressInfo.setLatitude(intentData.getStringExtra("latitude"));
				mbaiduAddressInfo.setLongtitude(intentData.getStringExtra("longtitude"));
				addressTextView.setText(intentData.getStringExtra("street"));
				addressTextView.setTag(mbaiduAddressInfo);
			}
			break;
		case CAMERA_WITH_DATA: // 拍照
			if(resultCode == RESULT_OK){
				// The photo file is rebuilt from the FileName that doTakePhoto set.
				File picture = new File(Config.PHOTO_DIR_BIG, FileName);
				Uri uri;
				// On API 20 and below, the file Uri is stored; otherwise the MediaStore Uri is.
				// The Uri string is used for display, and the picture's file path is kept for upload.
				if(Build.VERSION.SDK_INT <= 20){
					uri = Uri.fromFile(picture);
				}else{
					uri = getImageContentUri(picture);
				}
				// bigImgPath holds the Uri string used for display and matching; BigImgFilePath
				// holds the plain file path that uploadAttachment sends.
				ThumbnailInfo info = new ThumbnailInfo();
				info.setbigImgPath(uri.toString());
				info.setBigImgFilePath(picture.getPath());
				data.add(info);
				thumbnailAdapter.setData(data);
			}
			break;
		}
	}

	@Override
	public void onAudioDelete(String path, int position) {
		if(mediaPlayer!=null && mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}
		recordPath = "";
		File f = new File(path);
		if(f.exists()){
			f.delete();
		}
		data.remove(position);
		thumbnailAdapter.setData(data);
	}

	@Override
	public void onImgDelete(String bigImgPath, int position) {
		// Removes only the grid entry; the image file on disk is left as it is.
		data.remove(position);
		thumbnailAdapter.setData(data);
	}

	@Override
	public void onRoadAudioListener(Button playBt, String fileDir, String fileName) {
		
	}
	
	/**
	 * Builds and posts the report text with the attachment paths gathered by the upload chain.
	 * Without a picked address every location field is an empty string. On a server result of 1
	 * the grid, text, type and address are all cleared; other results and failures leave the form
	 * for another attempt.
	 */
	private void sendRoadReportInfo(){
		showProgressView();
		BaiduAddressInfo mbaiduAddressInfo;
		if(addressTextView.getTag() != null){
			mbaiduAddressInfo = (BaiduAddressInfo)addressTextView.getTag();
		}else{
			mbaiduAddressInfo = new BaiduAddressInfo();
			mbaiduAddressInfo.setCity("");
			mbaiduAddressInfo.setDistrict("");
			mbaiduAddressInfo.setProvince("");
			mbaiduAddressInfo.setLatitude("");
			mbaiduAddressInfo.setLongtitude("");
			mbaiduAddressInfo.setStreet("");
		}
		// The full address joins the four parts with no separator, so province P, city C, district
		// D and street S give PCDS.
		RoadReportParameters roadReportParams = new RoadReportParameters(
				roadTypeTextView.getText().toString(),
				customEditText.getEditTextString(),
				mbaiduAddressInfo.getLongtitude(),
				mbaiduAddressInfo.getLatitude(),
				attachmentAudioPath,
				attachmentBigImgPath.toString(), 
				attachmentSmallImgPath.toString(), 
				UserConfig.getInstance(this).getUserID(), 
				UserConfig.getInstance(this).getUserName(),
				mbaiduAddressInfo.getProvince() + 
				mbaiduAddressInfo.getCity() +
				mbaiduAddressInfo.getDistrict() + 
				mbaiduAddressInfo.getStreet(),
				mbaiduAddressInfo.getProvince(), 
				mbaiduAddressInfo.getCity(), 
				mbaiduAddressInfo.getDistrict(), 
				mbaiduAddressInfo.getStreet());
		
		AsyncHttpUtil.uploadTrafficText(this, roadReportParams,
				new BaseJsonHttpResponseHandler<ServerResultObj>() {

					@Override
					protected ServerResultObj parseResponse(String rawJsonResponse,
							boolean isFailure) throws Throwable {
						
						// The raw JSON is mapped straight to ServerResultObj, whose result field
						// onSuccess reads.
						return (ServerResultObj) JsonUtil.jsonToBean(rawJsonResponse, ServerResultObj.class);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, Throwable arg2,
							String arg3, ServerResultObj arg4) {
						
						dismissProgressView();
						Window.info(RoadInfoPublishActivity.this, getString(R.string.message2));
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2,
							ServerResultObj arg3) {
						dismissProgressView();
						// Only result 1 counts as success; any other value just dismisses the
						// progress view.
						if(arg3.getresult() == 1){
							data.clear();
							thumbnailAdapter.setData(data);
							customEditText.clearText();
							roadTypeTextView.setText(null);
							addressTextView.setTag(null);
							addressTextView.setText(null);
							Toast.makeText(RoadInfoPublishActivity.this, "上报成功", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	
	/**
	 * Uploads data[currentIndex] as a file. An audio entry goes as type roadaudio with its
	 * recording path; an image entry goes as roadimagbig with its file path rather than its Uri
	 * string. The reply arrives in taskListener.onResponse, which triggers the next step.
	 */
	public void uploadAttachment() {
		ThumbnailInfo thumbnailInfo = data.get(currentIndex);
		String path = null;
		String type = null;
		if(thumbnailInfo.getaudioPath() != null && !"".equals(thumbnailInfo.getaudioPath())){
			path = thumbnailInfo.getaudioPath();
			type = "roadaudio";
		}else if(thumbnailInfo.getbigImgPath() != null && !"".equals(thumbnailInfo.getbigImgPath())){
			path = thumbnailInfo.getBigImgFilePath();
			type = "roadimagbig";
		}
		// The task and its listener are set up once; later calls only replace the upload
		// parameters before queuing it again.
		if (task == null) {
			task = new RequestTask.RequestTaskBuilder(
					Config.UPLOAD_URL).build();
			task.setTaskListener(taskListener);
		}
		// The path is split at its last slash, so /sdcard/NBT/AMRCache/123.mp3 gives directory
		// /sdcard/NBT/AMRCache and name 123.mp3.
		String filePath = path.substring(0,path.lastIndexOf("/"));
		String fileName = path.substring(path.lastIndexOf("/") + 1,path.length());
		task.setParameterForUpLoadFile(type,fileName,
				filePath);
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only onResponse does work; the other callbacks are empty.
	 */
	TaskListener taskListener = new TaskListener() {

		@Override
		public void onTaskStart() {
			
		}
		
		@Override
		public void onProgressUpdate(int progress, int totalSize) {
			
		}

		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {
			
		}

		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {
			
		}

		@Override
		public void onSmallImageCreated(String fileName, String filePath) {
			
		}

		@Override
		public void onFileDownloaded(String fileName, String filePath) {
			
		}

		@Override
		public void onResponse(String data) {
			Log.d("Test", "data="+data);
			 // Parses the upload reply. Only a reply whose RETURN_STR is success adds a server
			 // path, placed by its bucket name. Every reply, parsed or not, still advances the
			 // chain through mHandler.
			 ServiceResultInfo obj = (ServiceResultInfo) JsonUtil.jsonToBean(data, ServiceResultInfo.class);  
			 if(obj!=null && "success".equals(obj.getRETURN_STR())){  
				 if(obj.getBUCKET_NAME_STR().equals("roadaudio")){
					 attachmentAudioPath = (obj.getBUCKET_NAME_STR()+File.separator+obj.getNEW_NAME()); 
				 }else if(obj.getBUCKET_NAME_STR().equals("roadimagbig")){
					 // Paths are joined with ';' and no leading separator: two images give
					 // roadimagbig/a.jpg;roadimagbig/b.jpg. The small-image list is built the same
					 // way from NEW_NAME_SMALL.
					 if(attachmentBigImgPath.length() == 0){
						 attachmentBigImgPath.append(obj.getBUCKET_NAME_STR()+ File.separator + obj.getNEW_NAME());
					 }else{
						 attachmentBigImgPath.append(";" + obj.getBUCKET_NAME_STR()+ File.separator + obj.getNEW_NAME());
					 }
					 if(attachmentSmallImgPath.length() == 0){
						 attachmentSmallImgPath.append(obj.getBUCKET_NAME_STR() + File.separator + obj.getNEW_NAME_SMALL());
					 }else{
						 attachmentSmallImgPath.append(";" + obj.getBUCKET_NAME_STR() + File.separator + obj.getNEW_NAME_SMALL());
					 }
				 }
				
			 }
			 mHandler.sendEmptyMessage(ATTACHMENT_NEXT);
		}

		@Override
		public void onTaskError(String msg) {
			
		}
	};
	
	@Override
	public void onDestroy() {
		// The upload task's listener is removed and the attachment list emptied before the
		// activity is torn down.
		if(task != null){
			task.setTaskListener(null);
		}
		data.clear();
		super.onDestroy();
	}
	
	
	@Override
	public void onNewIntent(Intent intent) {
		// Takes a list of ImageItem from the Gallery_Data extra and adds an image entry for each,
		// stopping once the image limit is reached. An intent without that extra changes nothing.
		super.onNewIntent(intent);
		setIntent(intent);
		ArrayList<ImageItem> tempArrayList = (ArrayList<ImageItem>) intent
				.getSerializableExtra("Gallery_Data");
		if (tempArrayList != null) {
			showProgressView();
			for (ImageItem imageItem : tempArrayList) {
				// The limit is checked before each add, so with two images already present only
				// two more are taken from the list.
				if(checkPicturesFull()){
					break;
				}
				ThumbnailInfo info = new ThumbnailInfo();
				// The display path prefers the image path and falls back to the thumbnail path;
				// the file path used for upload is set only when present.
				if(!TextUtils.isEmpty(imageItem.getImagePath())){
					info.setbigImgPath(imageItem.getImagePath());
				}else if(!TextUtils.isEmpty(imageItem.getThumbnailPath())){
					info.setbigImgPath(imageItem.getThumbnailPath());
				}
				if(!TextUtils.isEmpty(imageItem.getImageFilePath())){
					info.setBigImgFilePath(imageItem.getImageFilePath());
				}
				data.add(info);
			}
			thumbnailAdapter.setData(data);
			dismissProgressView();
		}
	}
	
	
	/**
	 * One pager image: its display path and a flag toggled by the pager's selection icon.
	 * clearThumbnailData removes flagged images from data.
	 */
	public class ImageTag{
		private boolean flag;
		private String imgPath;

		public void setFlag(boolean flag){
			this.flag = flag;
		}
		
		public boolean getFlag(){
			return this.flag;
		}
		
		public void setImgPath(String path){
			imgPath = path;
		}
		
		public String getImgPath(){
			return imgPath;
		}
	}
	
	/**
	 * Pages over imageData. Each page shows one image in a PhotoView with a selection icon, and a
	 * tap on the photo zooms the pager back to its grid cell.
	 */
	public class SamplePagerAdapter extends PagerAdapter {
		private ArrayList<ImageTag> imgs;
		private Context mContext;
		private DisplayImageOptions options;
		
		public SamplePagerAdapter(ArrayList<ImageTag> imgs, Context context){
			this.imgs = imgs;
			mContext = context;
			// Images are cached in memory only and follow EXIF orientation; one placeholder is
			// shown while loading, for an empty Uri and on failure.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.umeng_socialize_share_pic).showImageForEmptyUri(R.drawable.umeng_socialize_share_pic)
					.showImageOnFail(R.drawable.umeng_socialize_share_pic).cacheInMemory(true).cacheOnDisk(false)
					.considerExifParams(true).build();
		}
		
		@Override
		public int getCount() {
			return imgs != null ? imgs.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.big_img_scan_layout, null);
			ImageView itemFlag = (ImageView) view.findViewById(R.id.img_selected_id);
			itemFlag.setVisibility(View.VISIBLE);
			view.findViewById(R.id.progressBar1).setVisibility(View.GONE);
			final PhotoView photoView = (PhotoView)view.findViewById(R.id.photoview_img);
			final String imgPath = imgs.get(position).getImgPath();
			if(imgPath != null){
				if(imgPath.contains("drawable://")){
					int res;
					int resIndex = imgPath.lastIndexOf("/");
					res = Integer.parseInt(imgPath.substring(resIndex + 1));
					photoView.setImageResource(res);
				}else{
					ImageLoader.getInstance().displayImage(imgPath, photoView, options);
				}
			}
			itemFlag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles this image's removal flag and swaps the icon background to match.
					ImageTag jtemp = imgs.get(position);
					if(jtemp.getFlag()){
						v.setBackgroundResource(R.drawable.icon_master_0003_1);
						jtemp.setFlag(false);
					}else{
						v.setBackgroundResource(R.drawable.icon_master_0003);
						jtemp.setFlag(true);
					}
				}
			});
			(container).addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View arg0, float arg1, float arg2) {
					// Reverse zoom: cancels any running zoom, shows the title bar again, resets
					// the photo's scale and fades the grid back in.
					if (mCurrentAnimator != null) {
		                mCurrentAnimator.cancel();
		            }
					final boolean result;
					titleView.setVisibility(View.VISIBLE);
					photoView.setScale(photoView.getMinimumScale());
					// position is a pager index, so it is mapped back to a grid position before
					// the cell bounds are looked up.
					result = getScaleFinalBounds(toGridPosition(position));
					
					AnimatorSet set = new AnimatorSet();
					ObjectAnimator containAlpha = ObjectAnimator.ofFloat(gridView, "alpha", 0f,1f);
					// With cell bounds the pager shrinks back onto the cell; without them it only
					// fades to 0.1 alpha.
					if (result) {
			            ObjectAnimator x = ObjectAnimator.ofFloat(viewPager, "x", startBounds.left);
			            ObjectAnimator y = ObjectAnimator.ofFloat(viewPager, "y", startBounds.top);
			            ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewPager, "scaleX", startScaleFinal);
			            ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewPager, "scaleY", startScaleFinal);
			            set.play(containAlpha)
			                    .with(x).with(y).with(scaleX).with(scaleY);
			        } else {
			        	ObjectAnimator alpha = ObjectAnimator.ofFloat(viewPager, "alpha", 0.1f);
			        	set.play(alpha).with(containAlpha);
			        }
					set.setDuration(mShortAnimationDuration);
			        set.setInterpolator(new DecelerateInterpolator());
			        set.addListener(new AnimatorListenerAdapter() {
			            @Override
			            public void onAnimationEnd(Animator animation) {
			                if(!result){
			                	viewPager.clearAnimation();
				                viewPager.setVisibility(View.GONE);
			                }else{
			                	viewPager.clearAnimation();
				                viewPager.setVisibility(View.GONE);
			                }
			                mCurrentAnimator = null;
			                // Both branches hide the pager. A completed animation then removes
			                // flagged images, while a cancelled one skips that removal.
			                clearThumbnailData();
			            }

			            @Override
			            public void onAnimationCancel(Animator animation) {
			                if(!result){
			                	viewPager.clearAnimation();
				                viewPager.setVisibility(View.GONE);
			                }else{
			                	viewPager.clearAnimation();
				                viewPager.setVisibility(View.GONE);
			                }
			                mCurrentAnimator = null;
			            }
			        });
			        set.start();
			        mCurrentAnimator = set;
				}
			});
			
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * Removes from data every image whose flag was set in the pager, then rebuilds imageData and
	 * refreshes the grid.
	 */
	private void clearThumbnailData(){
		// Iterates over a copy so entries can be removed from data during the loop without
		// breaking the iteration.
		ArrayList<ThumbnailInfo> removeData = new ArrayList<ThumbnailInfo>();
		removeData.addAll(data);
		for(ImageTag imageTag:imageData){
			for(ThumbnailInfo thumbnailInfo:removeData){
				// Matching is by bigImgPath, so every entry with a flagged tag's path is removed.
				if(imageTag.getImgPath().equals(thumbnailInfo.getbigImgPath())){
					if(imageTag.getFlag()){
						data.remove(thumbnailInfo);
					}
				}
			}
		}
		imageData.clear();
		updateBigImageData();
		thumbnailAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Opens the pager on the tapped image and animates it from the thumbnail cell to fill the
	 * container. Both rectangles are made relative to the container, then the start rectangle is
	 * widened along one axis to the container's aspect ratio, so one uniform scale covers both.
	 */
	private void zoomImageFromThumb(final View thumbView, final int position) {
	    if (mCurrentAnimator != null) {
	        mCurrentAnimator.cancel();
	    }
	    titleView.setVisibility(View.GONE);
	    viewPager = (HackyViewPager)findViewById(R.id.expanded_image);
	    viewPager.setAdapter(new SamplePagerAdapter(imageData,this));
	    // The grid position is converted because imageData leaves out the audio entry.
	    viewPager.setCurrentItem(toImageIndex(position));
	    startBounds = new Rect();
	    final Rect finalBounds = new Rect();
	    final Point globalOffset = new Point();
	    thumbView.getGlobalVisibleRect(startBounds);
	    findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
	    startBounds.offset(-globalOffset.x, -globalOffset.y);
	    finalBounds.offset(-globalOffset.x, -globalOffset.y);
	    // Example: a 200×200 cell and a 1080×1920 container; 0.5625 is not above 1, so scale =
	    // 200/1080 ≈ 0.185. The scaled height is about 356, so top and bottom each move out by
	    // about 78.
	    if ((float) finalBounds.width() / finalBounds.height()
	            > (float) startBounds.width() / startBounds.height()) {
	        startScale = (float) startBounds.height() / finalBounds.height();
	        float startWidth = startScale * finalBounds.width();
	        float deltaWidth = (startWidth - startBounds.width()) / 2;
	        // Rect fields are ints, so each compound assignment truncates the adjusted edge toward
	        // zero.
	        startBounds.left -= deltaWidth;
	        startBounds.right += deltaWidth;
	    } else {
	        startScale = (float) startBounds.width() / finalBounds.width();
	        float startHeight = startScale * finalBounds.height();
	        float deltaHeight = (startHeight - startBounds.height()) / 2;
	        startBounds.top -= deltaHeight;
	        startBounds.bottom += deltaHeight;
	    }
	    viewPager.setVisibility(View.VISIBLE);
	    // A 1 ms set moves the pivot to the top-left and restores full alpha, so scaling grows
	    // from the corner that the x and y animators position.
	    AnimatorSet set2 = new AnimatorSet();
		set2.setDuration(1);
		set2.play(ObjectAnimator.ofFloat(viewPager, "pivotX", 0f))
		    .with(ObjectAnimator.ofFloat(viewPager, "pivotY", 0f))
		    .with(ObjectAnimator.ofFloat(viewPager, "alpha", 1f));
		set2.start();
	    AnimatorSet set = new AnimatorSet();
	    // The grid fades out while the pager moves from the cell's corner to the container's and
	    // scales up to 1.
	    ObjectAnimator containAlpha = ObjectAnimator.ofFloat(gridView, "alpha", 1f,0f);
	    ObjectAnimator x = ObjectAnimator.ofFloat(viewPager, "x", startBounds.left, finalBounds.left);
		ObjectAnimator y = ObjectAnimator.ofFloat(viewPager, "y", startBounds.top, finalBounds.top);
	    ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewPager, "scaleX", startScale, 1f);
	    ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewPager, "scaleY", startScale, 1f);
	    set.play(containAlpha)
	            .with(x).with(y).with(scaleX).with(scaleY);
	    set.setDuration(mShortAnimationDuration);
	    set.setInterpolator(new DecelerateInterpolator());
	    set.addListener(new AnimatorListenerAdapter() {
	        @Override
	        public void onAnimationEnd(Animator animation) {
	            mCurrentAnimator = null;
	        }

	        @Override
	        public void onAnimationCancel(Animator animation) {
	            mCurrentAnimator = null;
	        }
	    });
	    set.start();
	    mCurrentAnimator = set;
	    // Saved for the reverse zoom, which getScaleFinalBounds may recompute.
	    startScaleFinal = startScale;
	}
	
	/**
	 * Maps a grid position to the index of the same image in imageData.
	 */
	private int toImageIndex(int position){
		int index = 0;
		// Counts image entries before position: for data [image, audio, image, image] and position
		// 3, entries 0 and 2 count, giving index 2.
		for(int i = 0; i < position && i < data.size(); i++){
			if(data.get(i).getaudioPath() == null && data.get(i).getbigImgPath() != null){
				index++;
			}
		}
		return index;
	}
	
	/**
	 * Maps an index in imageData back to the grid position of that image.
	 */
	private int toGridPosition(int imageIndex){
		int count = 0;
		// Walks data counting image entries: for [image, audio, image, image] and index 2, it
		// returns grid position 3.
		for(int i = 0; i < data.size(); i++){
			if(data.get(i).getaudioPath() == null && data.get(i).getbigImgPath() != null){
				if(count == imageIndex){
					return i;
				}
				count++;
			}
		}
		// An index beyond the images present is returned unchanged.
		return imageIndex;
	}
	
	/**
	 * Recomputes startBounds and startScaleFinal for the cell at the given grid position, using
	 * the same math as zoomImageFromThumb. Returns false when no cell view can be measured, which
	 * makes the caller fade out instead.
	 */
	public boolean getScaleFinalBounds(int position){
		// getChildAt returns null for an index outside the grid's current child views; the
		// exception that follows is caught below and reported as false.
		View view = gridView.getChildAt(position);
		startBounds = new Rect();
	    final Rect finalBounds = new Rect();
	    final Point globalOffset = new Point();
		try {
			view.getGlobalVisibleRect(startBounds);
		} catch (Exception e) {
			return false;
		}
		findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
	    startBounds.offset(-globalOffset.x, -globalOffset.y);
	    finalBounds.offset(-globalOffset.x, -globalOffset.y);
	    if ((float) finalBounds.width() / finalBounds.height()
	            > (float) startBounds.width() / startBounds.height()) {
	        startScale = (float) startBounds.height() / finalBounds.height();
	        float startWidth = startScale * finalBounds.width();
	        float deltaWidth = (startWidth - startBounds.width()) / 2;
	        startBounds.left -= deltaWidth;
	        startBounds.right += deltaWidth;
	    } else {
	        startScale = (float) startBounds.width() / finalBounds.width();
	        float startHeight = startScale * finalBounds.height();
	        float deltaHeight = (startHeight - startBounds.height()) / 2;
	        startBounds.top -= deltaHeight;
	        startBounds.bottom += deltaHeight;
	    }
	    startScaleFinal = startScale;
	    return true;
	}
}
