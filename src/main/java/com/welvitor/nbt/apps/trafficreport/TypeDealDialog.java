/*
 * Lets the user build one traffic report and send it: a report type read from the intent extra
 * "CHOOSETYPE", the location copied from TrafficReportActivity's static fields, an optional voice
 * recording and an optional photo. All inputs write into the single reportDraft. Voice goes
 * through the AudioRecorder singleton into AMR_CACHE_DIR, and the draft keeps only the file name.
 * A camera or picker photo gets a thumbnail, compressed on a worker thread that posts back through
 * uiHandler. Sending opens DIALOG_COMPRESS (if a photo is attached) and then DIALOG_UPLOAD, which
 * hands the draft to ReportManager.submit; onCreate runs initData, initViews and initListeners in
 * that order.
 */
package com.welvitor.nbt.apps.trafficreport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.shareutil.ShareListener;
import com.welvitor.nbt.apps.util.AppLog;
import com.welvitor.nbt.apps.util.BitmapUtils;
import com.welvitor.nbt.apps.personal.UserSession;
import com.welvitor.nbt.apps.trafficreport.model.AddressInfo;
import com.welvitor.nbt.apps.trafficreport.support.AudioRecorder;
import com.welvitor.nbt.apps.trafficreport.support.EndTimePicker;
import com.welvitor.nbt.apps.trafficreport.support.ReportDraft;
import com.welvitor.nbt.apps.trafficreport.support.ReportManager;
import com.welvitor.nbt.common.DialogUtils;
import com.welvitor.nbt.common.StorageDirs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the per-screen state that the listeners share: the recording flag, photoFileName and the
 * dialog state. The listeners read and write these fields directly rather than passing values
 * between methods.
 */
public class TypeDealDialog extends BaseActivity {

	/**
	 * Recordings live here and are deleted from here, but the draft holds only the bare file name,
	 * so each use rebuilds the full path as AMR_CACHE_DIR + voice url.
	 */
	static final String AMR_CACHE_DIR = Environment.getExternalStorageDirectory() + "/NBT/AMRCache/";
	
	/**
	 * These ids go to showDialog and are also stored in state. onCreateDialog builds no dialog for
	 * DIALOG_READY; 0 only marks the idle state.
	 */
	private final static int DIALOG_READY = 0;
	private final static int DIALOG_COMPRESS = 1;
	private final static int DIALOG_UPLOAD = 2;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the camera result from the
	 * picker result by these values.
	 */
	private final static int REQUEST_PICK = 3021;
	private final static int REQUEST_CAMERA = 3023;

	int pendingAction;
	
	/**
	 * Set to the dialog id when the compress or upload dialog is created, and set back to
	 * DIALOG_READY when the upload reports success or error.
	 */
	int state = DIALOG_READY;
	/**
	 * Created during construction on the main thread, so a Runnable posted here runs on the UI
	 * thread. The compress thread and the upload callbacks depend on that to touch views safely.
	 */
	Handler uiHandler = new Handler();
	
	private LinearLayout llLayout;
	private ImageView voicePlayIcon;
	private ProgressBar voiceProgress;
	private TextView voiceTimeText;
	
	private TextView titleText;
	private Button sendButton;
	Button photoButton;
	ImageView photoView;
	private Button endTimeButton;
	
	/**
	 * Released in onDestroy when it is non-null.
	 */
	MediaPlayer player;
	/**
	 * These three label lists back the adapters built in initDropList. The drop list starts with
	 * the obstacle list.
	 */
	String[] obstacleItems = new String[] {"障碍物", "施工", "故障车", "积水", "路面损坏","漏油","积雪"};
	String[] dangerItems = new String[] {"施工", "故障车", "山体滑坡", "火灾","其他危险"};
	String[] weatherItems = new String[]{"雨","雾","冰雹","大风","雪"};
	Button typeButton1;
	Button typeButton2;
	Button typeButton3;
	ArrayAdapter<String> obstacleAdapter;
	ArrayAdapter<String> dangerAdapter;
	ArrayAdapter<String> weatherAdapter;
	
	TextView timeText;
	AudioRecorder reportRecord;
	boolean recording;  //  is recording voice
	/**
	 * Length of the last finished take, as getRecordTime returns it; it is cast to int before it
	 * goes to SecondToDate for display.
	 */
	float recordSeconds;
	
	ProgressBar progressBar;
	RelativeLayout rlLayout;
	RelativeLayout voiceLayout;
	private TextView voiceTextView;
	private Button voiceCancelButton;
	ImageButton voiceDeleteButton;
	ImageButton photoDeleteButton;
	private Button voiceOkButton;
	ReportManager reportManager;
	/**
	 * The one draft for this screen. Location, type, subtype, end time, voice name and image paths
	 * all land here before submit.
	 */
	ReportDraft reportDraft;
	private TextView currentSiteText;
	ListView dropList;
	private View popupView;
	/**
	 * Wraps popupView and its dropList. Tapping an item writes the item's text into typeButton2
	 * and dismisses the dialog.
	 */
	AlertDialog popupDialog;
	
	EndTimePicker endTimePicker;

	private File photoFile;
	/**
	 * Name of the current photo, shared by the camera, picker, thumbnail and upload steps. The
	 * thumbnail in smallPhotoDir and the "upload_" copy in photoDir reuse this same name.
	 */
	String photoFileName;
	String submitTime;

	FrameLayout bigPhotoLayout;
	ImageView bigPhotoView;
	private ImageButton bigPhotoCloseButton;
	
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first: initViews hands reportDraft to EndTimePicker and
		// setupTypeButtons writes into it. initViews must come before initListeners, which
		// attaches to the views found there.
		initData();
		initViews();
		initListeners();

		// 实例化上报数据
		String address = TrafficReportActivity.currentAddress;
		LatLng location = TrafficReportActivity.lastLocation;
		AddressInfo ai = TrafficReportActivity.addressInfo;

		// All three static values must be non-null. If any is missing, the address becomes an
		// empty string and no coordinates or region fields are set on the draft.
		if (address != null && location != null && ai != null) {
		
			currentSiteText.setText(address);
			
			reportDraft.setAddress(address);
			
			// Coordinates are stored as text, so a latitude of 30.5 becomes "30.5".
			reportDraft.setLatitude(String.valueOf(location.latitude));
			reportDraft.setLongitude(String.valueOf(location.longitude));

			reportDraft.setProvince(ai.getProvince());
			reportDraft.setCity(ai.getCity());
			reportDraft.setDistrict(ai.getDistrict());
			reportDraft.setStreet(ai.getStreet());
		} else {
			currentSiteText.setText("抱歉,没有搜索到地址");
			reportDraft.setAddress("");
		}
	}

	public void initData() {
		// Builds a fresh draft stamped with the signed-in user's name and id from UserSession.
		reportManager = ReportManager.getInstance(this);
		
		UserSession us = UserSession.getInstance(this);
		reportDraft = new ReportDraft();

		reportDraft.setUserName(us.getUserName());
		reportDraft.setUserId(us.getUserId());
	}

	public void initViews() {
		setContentView(R.layout.activity_traffic_report_typedeal_dialog);

		// cancel
		Button title_cancel = (Button) findViewById(R.id.trafficreport_typedeal_cancel);
		// Cancel finishes the screen and also resets ReportData. Back only finishes and leaves
		// ReportData as it was.
		title_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TypeDealDialog.this.finish();
				ReportData.reset();
			}
		});

		// back
		Button title_back = (Button) findViewById(R.id.trafficreport_typedeal_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TypeDealDialog.this.finish();
			}
		});
		//location
		currentSiteText = (TextView) findViewById(R.id.trafficreport_typedeal_currentsite);
		
		//type button
		typeButton1 = (Button) findViewById(R.id.trafficreport_typedeal_btn1);
		typeButton2 = (Button) findViewById(R.id.trafficreport_typedeal_btn2);
		typeButton3 = (Button) findViewById(R.id.trafficreport_typedeal_btn3);
		//voice button
		voiceLayout = (RelativeLayout) findViewById(R.id.trafficreport_typedeal_record_relativelayout);
		voiceTextView = (TextView) findViewById(R.id.trafficreport_typedeal_record_textview);		
		//send button
		sendButton = (Button) findViewById(R.id.trafficreport_typedeal_send);
		//record voice 
		timeText = (TextView) findViewById(R.id.trafficreport_typedeal_time);
		progressBar = (ProgressBar) findViewById(R.id.trafficreport_typedeal_progressbar);
		rlLayout = (RelativeLayout) findViewById(R.id.trafficreport_typedeal_rl_layout);
		voiceCancelButton = (Button)findViewById(R.id.trafficreport_typedeal_voice_cancel);
		voiceDeleteButton = (ImageButton)findViewById(R.id.trafficreport_voice_delete);
		photoDeleteButton = (ImageButton)findViewById(R.id.trafficreport_image_delete);
		voiceOkButton = (Button)findViewById(R.id.trafficreport_typedeal_voice_ok);
		llLayout = (LinearLayout)findViewById(R.id.trafficreport_typedeal_ll_layout);
		voicePlayIcon = (ImageView)findViewById(R.id.voice_display_voice_play);
		voiceProgress = (ProgressBar)findViewById(R.id.voice_display_voice_progressbar);
		voiceTimeText = (TextView)findViewById(R.id.voice_display_voice_time);
		
		//photo button
		photoButton = (Button) findViewById(R.id.trafficreport_typedeal_photo);
		photoView = (ImageView) findViewById(R.id.trafficreport_typedeal_photo_show);
		//endTime button
		endTimeButton = (Button) findViewById(R.id.trafficreport_typedeal_endtime);
		
		// The picker keeps the button and the draft, so picking a time can update both.
		endTimePicker = new EndTimePicker(this, endTimeButton, reportDraft);
		

		//title text
		titleText = (TextView) findViewById(R.id.trafficreport_typedeal_title);

		initDropList();
		
		// A null extra matches none of the named types and falls to the last branch of
		// setupTypeButtons.
		setupTypeButtons(getIntent().getStringExtra("CHOOSETYPE"));
		// This dialog is shown only while a thumbnail is being made. The send flow creates its own
		// progress dialogs in onCreateDialog.
		progressDialog = DialogUtils.createProgressDialog(TypeDealDialog.this, 
				getString(R.string.dialog_title), getString(R.string.progress_info), (String) null);
		
		
		bigPhotoLayout = (FrameLayout)findViewById(R.id.trafficreport_typedeal_big_photo_show_fl);
		bigPhotoView = (ImageView)findViewById(R.id.trafficreport_typedeal_big_photo_show_iv);
		bigPhotoCloseButton = (ImageButton)findViewById(R.id.trafficreport_typedeal_big_photo_show_ib);
	}

	private void initDropList() {
		// Inflated with no parent because it becomes the content of popupDialog rather than part
		// of the activity layout.
		popupView = getLayoutInflater().
				inflate(R.layout.drop_list, null);
		dropList = (ListView) popupView.
				findViewById(R.id.drop_list);
		obstacleAdapter = new ArrayAdapter<String>(this, R.layout.flightquery_fliter_list_item, obstacleItems);
		dangerAdapter = new ArrayAdapter<String>(this, R.layout.flightquery_fliter_list_item, dangerItems);
		weatherAdapter = new ArrayAdapter<String>(this, R.layout.flightquery_fliter_list_item, weatherItems);

		dropList.setAdapter(obstacleAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(popupView);
		popupDialog = builder.create();
	}
	
	//更新录音view内容
	private void updateVoiceView(int voiceState){
		// Case 1 is set when a take starts and case 2 after a take stops cleanly. Any other value
		// restores the hint text with the sound_1 icon on the left and padding of 5.
		switch(voiceState){
		// 正在录音
		case 1:
			voiceTextView.setCompoundDrawables(null, null, null, null);
			voiceTextView.setCompoundDrawablePadding(0);
			voiceTextView.setText(null);
			voiceTextView.setBackgroundResource(R.drawable.icon_sound_2);
			break;
		case 2:
			voiceTextView.setCompoundDrawables(null, null, null, null);
			voiceTextView.setCompoundDrawablePadding(0);
			voiceTextView.setText(null);
			voiceTextView.setBackgroundResource(R.drawable.icon_sound_3);
			break;
		default:
			voiceTextView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.sound_1),
					null,	//Top
					null,	//Right
					null);	//Bottom
			voiceTextView.setCompoundDrawablePadding(5);
			voiceTextView.setText(getString(R.string.fm939_hint_msg2));
			voiceTextView.setBackground(null);
			break;
			
		}
	}
  
	/**
	 * Receives the delayed empty message sent when stopping a take fails; handleMessage does
	 * nothing with it.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};

	//录音
	View.OnClickListener voiceClickListener= new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Each tap toggles on the recording flag. When idle, the tap starts a new take. While
			// recording, the tap stops the take and stores it in the draft.
			Animation moveup = AnimationUtils.loadAnimation(TypeDealDialog.this, R.anim.tf_led_moveup);
		
			if (!recording) {
				try
				{
					// Any earlier recorder file is deleted before the new start. Exceptions here
					// are swallowed so a failed delete does not block the new take.
					if (AudioRecorder.getInstance() != null) {
						AudioRecorder.getInstance().delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// On IOException a toast is shown and the method returns before recording
					// becomes true, so the screen stays idle.
					AudioRecorder.getInstance().recordStart(TrafficReportActivity.TEMP_NAME, AMR_CACHE_DIR);
					updateVoiceView(1);
					// The record area and cancel button are unhooked while recording, so a stray
					// tap cannot stop or cancel mid-take. Both stop branches hook them up again.
					voiceLayout.setOnClickListener(null);
					voiceCancelButton.setOnClickListener(null);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(TypeDealDialog.this, R.string.fm939_hint_msg9, Toast.LENGTH_LONG).show();
					return;
				}
				// Shows the recorder's elapsed time, formatted by SecondToDate, behind the
				// "recording" label as the take starts.
				timeText.setText(getString(R.string.traffic_report_recording)
						+ AudioRecorder.getInstance().SecondToDate(AudioRecorder.getInstance().getRecordTime()));
				timeText.setVisibility(View.VISIBLE);
				rlLayout.startAnimation(moveup);
				rlLayout.setVisibility(View.VISIBLE);
				recording = true;
			} else {
					try
					{
						AudioRecorder.getInstance().recordStop();
						updateVoiceView(2);
						
					// 删除上一个录音缓存
						if (reportDraft.getVoice_url() != null) {
							// The previous take's cached file is removed by name before the new
							// name replaces it. On the first take the url is null and nothing is
							// deleted.
							FileUtils.delFile(AMR_CACHE_DIR + reportDraft.getVoice_url());
						}
						// 保存新的录音缓存 更新显示
						recordSeconds = AudioRecorder.getInstance().getRecordTime();
						// The draft stores the recorder's file name, not a full path; upload later
						// pairs it with AMR_CACHE_DIR.
						reportDraft.setVoiceUrl(AudioRecorder.getInstance().getRecordFileName());
						voiceTimeText.setText(AudioRecorder.getInstance().SecondToDate((int)recordSeconds));
						llLayout.setVisibility(View.VISIBLE);
						voiceLayout.setVisibility(View.GONE);
						
						// On success the panel is hidden at once. The failure branch below slides
						// it down with an animation instead.
						if (rlLayout.getVisibility() == View.VISIBLE){
							rlLayout.setVisibility(View.INVISIBLE);
						}
						
						recording = false;
						timeText.setVisibility(View.INVISIBLE);
						timeText.setText(null);
						voiceLayout.setOnClickListener(voiceClickListener);
						voiceCancelButton.setOnClickListener(cancelClikListener);
					} catch (final Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessageDelayed(0, 2000);
						recording = false;
						if (rlLayout.getVisibility() == View.VISIBLE){
							Animation movedown = AnimationUtils.loadAnimation(
									TypeDealDialog.this, R.anim.tf_led_movedown);
							rlLayout.startAnimation(movedown);
							rlLayout.setVisibility(View.INVISIBLE);
						}
						voiceLayout.setOnClickListener(voiceClickListener);
						voiceCancelButton.setOnClickListener(cancelClikListener);
						Toast.makeText(TypeDealDialog.this, "录音时间太短", Toast.LENGTH_LONG).show();
					}
				
				
				}

		}
		
	};
	
	//取消
	View.OnClickListener cancelClikListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try
			{
				// Errors from stopping are ignored so the panel still closes. The draft's voice
				// url is left as it was.
				AudioRecorder.getInstance().recordStop();
			} catch (final Exception e) {
				e.printStackTrace();
			}
			Animation movedown = AnimationUtils.loadAnimation(TypeDealDialog.this, R.anim.tf_led_movedown);
			rlLayout.startAnimation(movedown);
			rlLayout.setVisibility(View.INVISIBLE);
			recording = false;
			timeText.setVisibility(View.INVISIBLE);
			timeText.setText(null);
		}
	};
	
	
	//取消音频按钮
	private void bindVoiceButtons(){
		
		// Stops playback, deletes the cached file named in the draft and clears that name, then
		// swaps the voice display back to the record area.
		voiceDeleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
					if (AudioRecorder.getInstance() != null) {
						AudioRecorder.getInstance().stopPlay();
						FileUtils.delFile(AMR_CACHE_DIR + reportDraft.getVoice_url());
						reportDraft.setVoiceUrl(null);
						
						llLayout.setVisibility(View.GONE);
						voiceLayout.setVisibility(View.VISIBLE);
					    voiceLayout.setOnClickListener(voiceClickListener);						
					}
					// The time label is reset to the fetching_time text even when getInstance
					// returned null.
					voiceTimeText.setText(getResources().getText(R.string.fetching_time));

				} catch (final Exception e) {
					e.printStackTrace();
					// Any exception in this handler ends in this toast; the layout swap above may
					// not have happened.
					Toast.makeText(TypeDealDialog.this, "语音已经删除", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
				
		voiceLayout.setOnClickListener(voiceClickListener);
		voiceCancelButton.setOnClickListener(cancelClikListener);
		voiceOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While recording, the record area is unhooked, so OK is what ends the take.
				if (recording) {
					voiceClickListener.onClick(v);
					return;
				}
				// When not recording, OK only stops playback, and only once the recorder reports
				// the take is finished.
				if (AudioRecorder.getInstance().isFinishRecord()) {
					try {
						AudioRecorder.getInstance().stopPlay();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	

	
	
	public void initListeners() {

		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no image the draft goes straight to upload. With an image, the compress
				// dialog runs first, and its thread opens the upload dialog when it is done.
				if (reportDraft.getImage_url() == null) {
					showDialog(DIALOG_UPLOAD);
				} else {
					showDialog(DIALOG_COMPRESS);
				}
			}
		});

		
		photoButton.setOnClickListener(photoClickListener);
		photoDeleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no image this only restores the photo button. Otherwise files named by the
				// image url are deleted from both the NBT picture temp and picture folders, both
				// urls are cleared, and the upload placeholder comes back.
				if (reportDraft.getImage_url() == null) {
					photoView.setVisibility(View.GONE);
					photoButton.setVisibility(View.VISIBLE);
				} else {
					File f = new File(Environment.getExternalStorageDirectory() + File.separator + "NBT"
							+ File.separator + AppConfig.PIC_TMP_DIR + File.separator + reportDraft.getImage_url());
					f.delete();
					f = new File(Environment.getExternalStorageDirectory() + File.separator + "NBT"
							+ File.separator + AppConfig.PIC_DIR + File.separator + reportDraft.getImage_url());
					f.delete();
					reportDraft.setImageUrl(null);
					reportDraft.setSmallImageUrl(null);
					
					photoView.setVisibility(View.GONE);
					photoButton.setVisibility(View.VISIBLE);
					photoView.setImageBitmap(null);
					photoView.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_upload);
					photoDeleteButton.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		endTimeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				endTimePicker.pickTime();
			}
		});


				
		dropList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the button's text changes here; the draft's subtype is not updated by this
				// pick.
				typeButton2.setText((CharSequence) parent.getItemAtPosition(position));
				popupDialog.dismiss();
			}
		});
		
		//record voice
		bindVoiceButtons();
		
		
		//big photo dialog
		bigPhotoCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bigPhotoLayout.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch event that no child view handled.
		return true;
	}

	/**
	 * Each known type sets the title, the draft type and a default subtype, and highlights that
	 * default with a "_hover" background. For "堵车" the default is duche_s with button1
	 * highlighted; tapping button3 sets duche_l and moves the highlight to button3.
	 */
	private void setupTypeButtons(String type) {
		titleText.setText(type);
		reportDraft.setType(type);
		if ("堵车".equals(type)) {
			typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_s_hover);
			typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_m);
			typeButton3.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_l);
			reportDraft.setSubType(getString(R.string.str_traffic_report_duche_s));
			
			typeButton1.setText(getResources().getString(R.string.traffic_report_duche_s));
			typeButton2.setText(getResources().getString(R.string.traffic_report_duche_m));
			typeButton3.setText(getResources().getString(R.string.traffic_report_duche_l));
			typeButton1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reportDraft.setSubType(getString(R.string.str_traffic_report_duche_s));
					
					typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_s_hover);
					typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_m);
					typeButton3.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_l);
				}
			});
			typeButton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reportDraft.setSubType(getString(R.string.str_traffic_report_duche_m));
					
					typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_s);
					typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_m_hover);
					typeButton3.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_l);
				}
			});
			typeButton3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reportDraft.setSubType(getString(R.string.str_traffic_report_duche_l));
					
					typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_s);
					typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_m);
					typeButton3.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_duche_l_hover);
				}
			});
		} else if ("事故".equals(type)) {
			typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_shigu_s_hover);
			typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_shigu_l);
			// "事故" offers two choices, so the third button is removed from the layout.
			typeButton3.setVisibility(View.GONE);
			reportDraft.setSubType(getString(R.string.str_traffic_report_shigu_s));
			
			typeButton1.setText(getResources().getString(R.string.traffic_report_shigu_s));
			typeButton2.setText(getResources().getString(R.string.traffic_report_shigu_l));
			typeButton1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reportDraft.setSubType(getString(R.string.str_traffic_report_shigu_s));
					
					typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_shigu_s_hover);
					typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_shigu_l);
				}
			});
			
			typeButton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reportDraft.setSubType(getString(R.string.str_traffic_report_shigu_l));
					
					typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_shigu_s);
					typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_shigu_l_hover);
				}
			});
		} else if ("施工".equals(type)) {
			// "施工" has one fixed subtype. The side buttons are made invisible (keeping their
			// space) and get no click listeners.
			typeButton1.setVisibility(View.INVISIBLE);
			typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_shigong);
			typeButton3.setVisibility(View.INVISIBLE);
			typeButton2.setText(getResources().getString(R.string.traffic_report_choose_shigong));
			reportDraft.setSubType(getString(R.string.str_traffic_report_shigong));
		} else if ("危险".equals(type)) {
			// "危险" starts with the literal subtype "道路危险" and no button highlighted until one is
			// tapped.
			reportDraft.setSubType("道路危险");
			typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_s);
			typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_j);
			typeButton3.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_t);
			
			typeButton1.setText(getResources().getString(R.string.traffic_report_jinggao_s));
			typeButton2.setText(getResources().getString(R.string.traffic_report_jinggao_j));
			typeButton3.setText(getResources().getString(R.string.traffic_report_jinggao_t));
			typeButton1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reportDraft.setSubType(getString(R.string.str_traffic_report_jinggao_s));
					
					typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_s_hover);
					typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_j);
					typeButton3.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_t);
				}
			});
			typeButton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reportDraft.setSubType(getString(R.string.str_traffic_report_jinggao_j));
					
					typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_s);
					typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_j_hover);
					typeButton3.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_t);
				}
			});
			typeButton3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reportDraft.setSubType(getString(R.string.str_traffic_report_jinggao_t));
					
					typeButton1.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_s);
					typeButton2.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_j);
					typeButton3.setBackgroundResource(R.drawable.icon_trafficreport_typedeal_jinggao_t_hover);
				}
			});
		} else {
			// For any other type, including null, the buttons keep their layout defaults and
			// subType stays unset. Tapping the photo area opens the photo source dialog.
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoButton.performClick();
				}
			});
		}
	}
	
	View.OnClickListener photoClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			showPhotoSourceDialog();
		}
	};
	
	final void showPhotoSourceDialog()
	{
		// The dialog is built on a light-themed wrapper context. No item is preselected (-1), and
		// the dialog is cancelled after either choice.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		String[] items = new String[]{this.getString(R.string.take_photo), this.getString(R.string.pick_photo)};
		ArrayAdapter adapter = new ArrayAdapter(wrapper, android.R.layout.simple_list_item_1, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
		builder.setTitle(R.string.attachToContact);

		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which)
				{
				case 0:
					takePhoto();
				break;
				case 1:
					pickPhoto();
				break;
				}
				dialog.cancel();
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	protected void takePhoto() {
		try {
			if (!StorageDirs.photoDir.exists())
				StorageDirs.photoDir.mkdirs();
			// The file is named by the current time in milliseconds plus ".jpg". EXTRA_OUTPUT
			// makes the camera write the full image into that file, so onActivityResult finds it
			// by photoFileName.
			photoFileName = System.currentTimeMillis() + ".jpg";
			photoFile = new File(StorageDirs.photoDir, photoFileName);
			startActivityForResult(buildCaptureIntent(photoFile), REQUEST_CAMERA);
		} catch (ActivityNotFoundException actnfe) {
			Toast.makeText(TypeDealDialog.this, "photoPickerNotFoundText", Toast.LENGTH_LONG).show();
		}
	}
	
	protected void pickPhoto() {
		try {
			startActivityForResult(buildPickIntent(), REQUEST_PICK);
		} catch (ActivityNotFoundException actnfe) {
			Toast.makeText(TypeDealDialog.this, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}
	
	public static Intent buildCaptureIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	public static Intent buildPickIntent() {
		// Any image type is accepted. The result URI is resolved to a file path by getRealPath.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");

		return intent;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICK:
			// A null intent means nothing was picked. An unreadable URI gives a null path, and the
			// draft is left untouched.
			if (data != null) {
				String path = getRealPath(data.getData());
				if (path == null) {
					break;
				}
				AppLog.print("TS", path);
				
				if (!StorageDirs.smallPhotoDir.isDirectory()) {
					StorageDirs.smallPhotoDir.mkdirs();
				}
				// The thumbnail reuses the picked file's name, so "/sdcard/DCIM/a.jpg" gives
				// "a.jpg".
				photoFileName = path.substring(path.lastIndexOf("/") + 1, path.length());
				reportDraft.setImageUrl(path);

				startCompressPhoto(path);
			}
			break;
		case REQUEST_CAMERA:
			// A cancelled camera took no picture: the draft keeps what it had.
			if (resultCode != RESULT_OK) {
				break;
			}
			// The thumbnail folder must exist before CompressThread writes into it.
			if (!StorageDirs.smallPhotoDir.isDirectory()) {
				StorageDirs.smallPhotoDir.mkdirs();
			}
			// photoFileName was set in takePhoto before the camera started.
			reportDraft.setImageUrl(StorageDirs.photoDir + File.separator + photoFileName);
			startCompressPhoto(StorageDirs.photoDir + File.separator + photoFileName);
			break;

		default:
			break;
		}
	}
	
	private void startCompressPhoto(String fileName) {
		// The shared progress dialog is shown only if it is not already up; the thread's posted
		// Runnable closes it.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		CompressThread ct = new CompressThread(fileName);
		ct.start();
		
	}

	
	/**
	 * Writes a thumbnail bounded by 150×150 to smallPhotoDir under photoFileName. It posts the
	 * outcome to the UI thread because only that thread may touch the views.
	 */
	class CompressThread extends Thread {
		private String sourcePath;
		
		private CompressThread(String sourcePath) {
			this.sourcePath = sourcePath;
		}
		
		@Override
		public void run() {
			// photoFileName is read when the thread runs, not when it is constructed, so a new
			// photo chosen before the run would change the target name.
			if (saveSmallPhoto(sourcePath, 
					StorageDirs.smallPhotoDir + File.separator + photoFileName, Bitmap.CompressFormat.JPEG, 150, 150)) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						showPhoto();
					}
				});
			} else {
				// A picture that cannot be decoded shows no thumbnail, but the progress dialog closes.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}
				});
			}
		}
	}
	
	final void showPhoto()
	{
		// Runs on the UI thread after a thumbnail is written. Display decoding is bounded by
		// 200×200, while a tap on the image opens the full-size image from the draft's image url.
		reportDraft.setSmallImageUrl(StorageDirs.smallPhotoDir + File.separator + photoFileName);
		photoButton.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);
		photoView.setImageBitmap(BitmapUtils.decodeSampledBitmap(StorageDirs.smallPhotoDir + File.separator + photoFileName, 200, 200));
		photoDeleteButton.setVisibility(View.VISIBLE);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bigPhotoLayout.setVisibility(View.VISIBLE);
				bigPhotoView.setImageBitmap(BitmapUtils.decodeBitmap(reportDraft.getImage_url()));
			}
		});
	}
	
	public static boolean saveSmallPhoto(String bigFileName, String smallFileName, Bitmap.CompressFormat format, int maxWidth, int maxHeight)
	{
		boolean result = false;
		// Decoding samples the source toward the given bounds. A null result, or an output file
		// that cannot be opened, makes the method return false.
		Bitmap b = BitmapUtils.decodeSampledBitmap(bigFileName, maxWidth, maxHeight);
		if(b == null) {
			Log.e("Submit", "createSmallPhoto bitmap is null, bigFileName: " + bigFileName);
		} else {
			Log.i("Submit", "Try to create small photo from file '" + bigFileName + "' to '" + smallFileName + "'");
			File f = new File(smallFileName);
			FileOutputStream fos = null;
			
			try
			{
				fos = new FileOutputStream(f);
			}
			catch (FileNotFoundException e)
			{
				Log.e("Submit", "new FileOutputStream error: " + e.toString());
				return result;
			}
			
			// Quality is fixed at 50 for any format passed in.
			if(b.compress(format, 50, fos))
			{
				try
				{
					fos.flush();
					fos.close();
					if(b != null){
						b.recycle();
					}
				}
				catch(IOException ioe)
				{
					ioe.printStackTrace();
				}
			}
			// The result becomes true once the bitmap decoded and the output stream opened.
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns the DATA column of the first row the content resolver gives for this URI. A URI
	 * with no such path (a documents screen's pick) is copied into photoDir, and the copy's path
	 * is returned; null when it cannot be read.
	 */
	public String getRealPath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to the activity's lifecycle. A null cursor or a missing
		// DATA column gives -1, and the code falls through to the copy below.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index >= 0 && cursor.moveToFirst() && cursor.getString(column_index) != null) {
			return cursor.getString(column_index);
		}
		// The copy is named by the current time in milliseconds. An 8 KB buffer is filled until
		// read returns -1 at end of stream.
		File copy = new File(StorageDirs.photoDir, System.currentTimeMillis() + ".jpg");
		try {
			StorageDirs.photoDir.mkdirs();
			InputStream in = getContentResolver().openInputStream(uri);
			FileOutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return copy.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The media player, and a take still recording, are released before the activity is torn down.
		if (player != null) {
			player.release();
		}
		if (recording) {
			try {
				// Stopping is tried only while a take is in progress. A RuntimeException is caught
				// so super.onDestroy still runs.
				AudioRecorder.getInstance().recordStop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * 发送：DIALOG_COMPRESS先把照片压缩到800×800以内，再上传；DIALOG_UPLOAD直接上传。
	 * 上传由ReportManager依次传录音、照片，最后发送上报内容
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Both the compress and upload work start inside onCreateDialog. Each path calls
		// removeDialog when done, so the next send builds the dialog again and restarts the work
		// instead of reusing a cached dialog.
		switch (id) {
		case DIALOG_COMPRESS:
			state = DIALOG_COMPRESS;
			ProgressDialog compressDialog = DialogUtils.createProgressDialog(this, null,
					getString(R.string.traffic_report_compressing), null);
			new Thread() {
				@Override
				public void run() {
					// The upload copy goes to photoDir as "upload_" plus photoFileName, e.g.
					// "upload_a.jpg", bounded by 800×800. If compression fails, the draft keeps
					// the original image path and the upload still goes ahead.
					final String uploadPath = StorageDirs.photoDir + File.separator + "upload_" + photoFileName;
					StorageDirs.photoDir.mkdirs();
					final boolean compressed = saveSmallPhoto(reportDraft.getImage_url(), uploadPath,
							Bitmap.CompressFormat.JPEG, 800, 800);
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// The compress dialog is removed before the upload dialog is
							// requested, so the two never show together.
							removeDialog(DIALOG_COMPRESS);
							if (compressed) {
								reportDraft.setImageUrl(uploadPath);
							}
							showDialog(DIALOG_UPLOAD);
						}
					});
				}
			}.start();
			return compressDialog;
		case DIALOG_UPLOAD:
			state = DIALOG_UPLOAD;
			ProgressDialog uploadDialog = DialogUtils.createProgressDialog(this, null,
					getString(R.string.traffic_report_uploading), null);
			// 上传结果在请求线程上回调，转到界面线程处理
			reportManager.submit(reportDraft, AMR_CACHE_DIR, new ShareListener() {
				@Override
				public void onSuccess() {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// On success ReportData is reset and the screen closes, dropping this
							// draft.
							state = DIALOG_READY;
							removeDialog(DIALOG_UPLOAD);
							Toast.makeText(TypeDealDialog.this, R.string.traffic_report_send_success, Toast.LENGTH_LONG).show();
							ReportData.reset();
							finish();
						}
					});
				}

				@Override
				public void onError() {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// On error the screen stays open with the draft intact, so pressing
							// send again retries the upload.
							state = DIALOG_READY;
							removeDialog(DIALOG_UPLOAD);
							Toast.makeText(TypeDealDialog.this, R.string.traffic_report_send_fail, Toast.LENGTH_LONG).show();
						}
					});
				}
			});
			return uploadDialog;
		default:
			return super.onCreateDialog(id);
		}
	}
}
