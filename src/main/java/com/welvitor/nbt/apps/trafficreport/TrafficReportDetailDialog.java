/*
 * Shows one traffic report in a dialog-style activity. The id extra selects the report, which is
 * fetched from the service and written into reportInfo and the views. Its picture is loaded
 * through the shared image cache and its voice clip is handed to AudioTask. When the audio is
 * ready, onAudioReady shows the record button and tags it with a map of path and play state;
 * RecordClickListener, playAudio, stopAudio and the playback listeners use that tag to toggle the
 * one shared MediaPlayer. Logged-in users can rate the report: the count view is raised before
 * submitting and lowered again on failure.
 */
package com.welvitor.nbt.apps.trafficreport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.fm939.audio.AudioTask;
import com.welvitor.nbt.apps.fm939.audio.AudioTaskListener;
import com.welvitor.nbt.apps.personal.GoSignInListener;
import com.welvitor.nbt.apps.personal.UserSession;
import com.welvitor.nbt.common.ActivityTracker;
import com.welvitor.nbt.common.ApiRequests;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.DialogUtils;
import com.welvitor.nbt.common.DismissDialogListener;
import com.welvitor.nbt.common.ImageCacheProvider;
import com.welvitor.nbt.common.ImageLoadTask;
import com.welvitor.nbt.common.NetworkHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficReportDetailDialog extends BaseActivity implements AudioTaskListener {

	TextView timeView;
	ImageView imageView;
	TextView detailView;
	TextView roadView;
	TextView goodView;
	TextView badView;
	TextView shareView;
	Button recordButton;
	ProgressDialog progressDialog;
	PopupWindow popupWindow;

	String mediaPath;
	/**
	 * Appended to AppConfig.storagePath to form the local directory handed to AudioTask for the
	 * voice clip.
	 */
	String roadAudioDir = "roadaudio";
	/**
	 * One player is shared by all playback. It is created in initTimeText and released by
	 * releaseMedia from onDestroy and onTouchEvent.
	 */
	MediaPlayer mediaPlayer = null;
	/**
	 * 音频路径
	 */
	private final String audioPathKey = "audio_path";
	/**
	 * 播放状态
	 */
	private final String mediaStateKey = "media_state";
	/**
	 * 播放中
	 */
	private final String playState = "play";
	/**
	 * 暂停中
	 */
	private final String stopState = "stop";
	

	/**
	 * 报料详情
	 */
	private ReportDetail reportInfo;

	/**
	 * 路况ID
	 */
	private String reportId;

	/**
	 * Taken from ImageCacheProvider in initTimeText and handed to every ImageLoadTask.
	 */
	private android.support.v4.util.LruCache<String, Bitmap> imageCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must come before initTimeText, which reads reportInfo, and initViews must come
		// before it too, since it writes to timeView. The time text therefore first shows the
		// placeholder detail.
		initData();
		initViews();
		initTimeText();
		reportId = getIntent().getStringExtra("id");
		// Without an id extra nothing is requested, and the placeholder values stay on screen.
		if (reportId != null) {
			loadReport(reportId);
		}
		bindListeners();

	}

	private void loadReport(String reportId) {
		
		// Dismissed by either branch of ReportLoadCallback.
		progressDialog.show();
		NetworkHelper
				.request(AppConfig.SERVICE_URL, ApiRequests.getInstance().reportDetailParams(reportId),
						new ReportLoadCallback(this));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity releases the player before finishing.
		releaseMedia();

		Bitmap bmp = imageView.getDrawingCache();
		if (bmp != null) {
			bmp.recycle();
		}
		
		finish();
		// Returning true marks the event as consumed.
		return true;
	}

	public void initTimeText() {
		timeView.setText(getString(R.string.traffic_report_yuji)
				+ reportInfo.getEstimatedTime()
				+ getString(R.string.traffic_report_jieshu));
		// 初始化图片缓存池
		imageCache = ImageCacheProvider.getCache();
		// Paired with onActivityResult, which forwards each result to the tracker.
		ActivityTracker.getInstance().init(this);
		createPlayer();
	}

	public void initViews() {
		
		setContentView(R.layout.activity_traffic_report_showdialog);
		
		TextView shareTextView = (TextView) findViewById(R.id.trafficreport_showdialog_share);
		// shareClickListener is a field initialiser, so it already exists when onCreate runs this
		// method.
		shareTextView.setOnClickListener(shareClickListener);

		timeView = (TextView) findViewById(R.id.trafficreport_showdialog_time);
		imageView = (ImageView) findViewById(R.id.trafficreport_showdialog_image);
		detailView = (TextView) findViewById(R.id.trafficreport_showdialog_detail);
		roadView = (TextView) findViewById(R.id.trafficreport_showdialog_road);
		goodView = (TextView) findViewById(R.id.trafficreport_showdialog_good);
		badView = (TextView) findViewById(R.id.trafficreport_showdialog_bad);
		recordButton = (Button) findViewById(R.id.trafficreport_showdialog_record);
		shareView = (TextView) findViewById(R.id.trafficreport_showdialog_share);
		progressDialog = DialogUtils.createProgressDialog(this, null,
				getString(R.string.please_wait), null);

		LinearLayout mainlayout = (LinearLayout) findViewById(R.id.icon_trafficreport_showdialog);
		
		// Setting any listener, even null, makes the layout clickable, so touches on it are
		// consumed there and never reach onTouchEvent; only touches outside it close the screen.
		mainlayout.setOnClickListener(null);
		
	}

	public void initData() {

		// Placeholder detail shown until ReportLoadCallback overwrites its fields.
		reportInfo = new ReportDetail("浙江省", "宁波市",
				"海曙区", "中山东路", "车辆较慢行驶困难", "30", "", "", 2, 100, 2);

	}

	public void bindListeners() {

		goodView.setOnClickListener(new GoodClickListener(this));
		badView.setOnClickListener(new BadClickListener(this));

	}

	final void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	View.OnClickListener shareClickListener = new ShareClickListener(
			this);

	private void loadImage(String url, ImageView imageView) {
		ImageLoadTask task = new ImageLoadTask(imageView,
				imageCache, 1);
		// On a cache hit the bitmap is shown at once. On a miss the no-picture drawable is shown
		// while the task fetches the url.
		Bitmap bmp = task.getCachedBitmap(url);
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
		} else {
			imageView
					.setImageResource(R.drawable.icon_rapid_process_nopicture);

			task.execute(new String[] { url });
		}
	}

	@Override
	public void onAudioReady(Button button,String url, String duration) {
		// A null button is ignored, so no tag or listener is set.
		if (button != null) {
			button.setVisibility(View.VISIBLE);
			// The path and duration are joined with "//", for example "/x/a.amr" and "12" give
			// "/x/a.amr//12". RecordClickListener cuts at the last "//" to get "/x/a.amr" back, so
			// any "//" inside the path itself is kept.
			button.setTag(buildTag(url + "//"+duration, stopState));
			button.setOnClickListener(new RecordClickListener(this));

		}

	}

	private void createPlayer() {

		// Creates the player only once; later calls reuse it.
		if (mediaPlayer == null) {

			mediaPlayer = new MediaPlayer();

		}

	}

	public void releaseMedia() {

		if (mediaPlayer != null) {

			mediaPlayer.release();

		}
	}

	@Override
	protected void onDestroy() {
		releaseMedia();
		super.onDestroy();
	}

	/**
	 * 停止播放音频
	 */
	private void stopAudio(View oldView) {
		// stop is called only while playing. The tag and the button background are reset either
		// way.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		Map<String, Object> tag = (Map<String, Object>) oldView.getTag();
		if (tag != null) {
			tag.put(mediaStateKey, stopState);
		}
		oldView.setBackgroundResource(R.drawable.icon_fm939_007);

	}

	/**
	 * 开始播放音频
	 */
	@SuppressWarnings("unchecked")
	private void playAudio(String audioFlieName, View recordView) {

		Map<String, Object> tag = (Map<String, Object>) recordView.getTag();
		// A button tagged as playing is stopped. Otherwise, if the shared player is busy with
		// another clip, an alert is shown and nothing new starts.
		if (tag != null && tag.get(mediaStateKey).toString().equals(playState)) {
			stopAudio(recordView);
		} else if (mediaPlayer != null) {

			if (mediaPlayer.isPlaying()) {

				DialogUtils.showAlertDialog(this, getString(R.string.title2),
						getString(R.string.fm939_audio_prompt),
						getString(R.string.sure));

			} else {

				// reset returns the player to its idle state, which setDataSource requires after
				// any earlier clip.
				mediaPlayer.reset();
				try {
					// Failures are printed and playback is not started.
					mediaPlayer.setDataSource(audioFlieName);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return;
				} catch (SecurityException e) {
					e.printStackTrace();
					return;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				try {
					// prepare is synchronous, so it blocks until the clip is ready to start.
					mediaPlayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				mediaPlayer.start();
				recordView.setBackgroundResource(R.drawable.icon_fm939_010);
				// Each play sets listeners bound to this button, replacing those from any earlier
				// clip.
				tag.put(mediaStateKey, playState);
				mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this,recordView));
				mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this,recordView));
			}
		}
	}

	final boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	private Map<String, Object> buildTag(String path, String state) {
		// Each call builds a new map, so buttons never share tag state.
		Map<String, Object> tag = new HashMap<String, Object>();
		tag.put(audioPathKey, path);
		tag.put(mediaStateKey, state);
		
		return tag;
	}

	final void startRecord(String nativePath,String audioName,String time,Button recordBtn) {

		AudioTask audioTask =new AudioTask(nativePath, audioName,
				time, recordBtn);
		if (audioTask != null) {
			// This activity is passed to start as the audio listener.
			audioTask.start(this);
		}
		
	}

	final void submitEvaluation(String evaluation) {
		// The counts sent are the view texts, which EvaluateClickListener has already raised by
		// one.
		NetworkHelper.request(
				AppConfig.SERVICE_URL,
				ApiRequests
						.getInstance()
						.evaluateReportParams(reportId,
								UserSession.getInstance(this).getUserId(),
								evaluation, goodView.getText().toString(),
								badView.getText().toString()),
				new SubmitCallback(this, evaluation));
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to ActivityTracker after the superclass handles them.
		ActivityTracker.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	final boolean checkLogin() {
		// When no user is logged in, a confirm dialog is shown and false is returned, so the
		// rating click does nothing else.
		if (!UserSession.getInstance(this).isLoggedIn()) {
			DialogUtils.showConfirmDialog(this, getString(R.string.title9),
					getString(R.string.coach_ticket_str123),
					new DetailLoginConfirmListener(this,this), new DetailLoginCancelListener(
							this), getString(R.string.sure),
					getString(R.string.cancel));
			return false;
		}
		return true;
	}

	/**
	 * 路况详情：result为1时，这条路况的字段与result在同一层
	 */
	static class ReportLoadCallback implements Callback {
		private final TrafficReportDetailDialog activity;

		ReportLoadCallback(TrafficReportDetailDialog activity) {
			this.activity = activity;
		}

		@Override
		public void handle(Object obj) {
			activity.progressDialog.dismiss();
			JSONObject item;
			try {
				// A reply that is not valid JSON is dropped after the dialog closes, leaving the
				// placeholder values on screen.
				item = new JSONObject((String) obj);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			if (item.optInt("result") != 1) {
				return;
			}
			// The fields are written into the existing reportInfo object, so initData's
			// placeholders are overwritten in place.
			ReportDetail detail = activity.reportInfo;
			detail.setProvince(item.optString("province"));
			detail.setCity(item.optString("city"));
			detail.setCounty(item.optString("county"));
			detail.setRoadName(item.optString("roadname"));
			detail.setMSG_Detail(item.optString("description"));
			detail.setExceptTime(item.optString("endTime"));
			detail.setImagePath(item.optString("bigPicPath"));
			detail.setAudioPath(item.optString("audioPath"));
			detail.setGood(item.optInt("goodReviews"));
			detail.setBad(item.optInt("badReviews"));

			activity.timeView.setText(activity.getString(R.string.traffic_report_yuji)
					+ detail.getEstimatedTime() + activity.getString(R.string.traffic_report_jieshu));
			// The type text comes first, followed by a space and the description.
			activity.detailView.setText(item.optString("type") + " " + detail.getMSG_Detail());
			activity.roadView.setText(item.optString("address"));
			activity.goodView.setText(String.valueOf(detail.getGood()));
			activity.badView.setText(String.valueOf(detail.getBad()));
			// optString gives an empty string for a missing key, so a report with no picture skips
			// loading.
			if (detail.getImagePath().length() > 0) {
				activity.loadImage(toUrl(detail.getImagePath()), activity.imageView);
			}
			if (detail.getAudioPath().length() > 0) {
				// Starts the voice-clip task with the local audio directory, the full url and an
				// empty time.
				activity.startRecord(AppConfig.storagePath + activity.roadAudioDir, toUrl(detail.getAudioPath()), "",
						activity.recordButton);
			}
		}

		/**
		 * 网友在“发布路况”上传的文件保存为“bucket/文件名”，在图片服务下查看；路况上报保存的是完整地址
		 */
		private static String toUrl(String path) {
			// For example, "bucket/a.jpg" becomes VIWIMG_SERVLET_URL + "bucket/a.jpg", while any
			// path starting with "http", including https, is returned unchanged.
			return path.startsWith("http") ? path : Config.VIWIMG_SERVLET_URL + path;
		}

		@Override
		public void error(Object obj) {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, R.string.message2, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 评价（需要登录）：evaluation为"good"或"bad"，它的计数先加一再提交
	 */
	static class EvaluateClickListener implements View.OnClickListener {
		private final TrafficReportDetailDialog activity;
		private final String evaluation;

		EvaluateClickListener(TrafficReportDetailDialog activity, String evaluation) {
			this.activity = activity;
			this.evaluation = evaluation;
		}

		@Override
		public void onClick(View v) {
			if (activity.checkLogin()) {
				// The view is raised before the request so the submitted counts include this
				// rating.
				addOne(activity.countView(evaluation), 1);
				activity.submitEvaluation(evaluation);
			}
		}
	}

	/**
	 * 好评
	 */
	static class GoodClickListener extends EvaluateClickListener {
		GoodClickListener(TrafficReportDetailDialog activity) {
			super(activity, "good");
		}
	}

	/**
	 * 差评
	 */
	static class BadClickListener extends EvaluateClickListener {
		BadClickListener(TrafficReportDetailDialog activity) {
			super(activity, "bad");
		}
	}

	/**
	 * 好评（"good"）或差评的计数视图
	 */
	final TextView countView(String evaluation) {
		// Any value other than "good" maps to badView.
		return "good".equals(evaluation) ? goodView : badView;
	}

	/**
	 * 计数视图加delta
	 */
	static void addOne(TextView view, int delta) {
		// The view text must be a plain integer, otherwise parseInt throws NumberFormatException.
		view.setText(String.valueOf(Integer.parseInt(view.getText().toString()) + delta));
	}

	/**
	 * 评价结果：好评、差评数已在提交前加一并随评价发送；result为1时每条路况只评价一次，
	 * 失败时把加上的一减回去
	 */
	static class SubmitCallback implements Callback {
		private final TrafficReportDetailDialog activity;
		private final String evaluation;

		SubmitCallback(TrafficReportDetailDialog activity, String evaluation) {
			this.activity = activity;
			this.evaluation = evaluation;
		}

		@Override
		public void handle(Object obj) {
			if (NetworkHelper.resultOf((String) obj) == 1) {
				// Removing both listeners stops further ratings from this screen instance.
				activity.goodView.setOnClickListener(null);
				activity.badView.setOnClickListener(null);
				Toast.makeText(activity, R.string.traffic_report_evaluate_success, Toast.LENGTH_SHORT).show();
			} else {
				// Any non-1 result goes through the same path as a network error, so the raised
				// count is lowered again.
				error(obj);
			}
		}

		@Override
		public void error(Object obj) {
			addOne(activity.countView(evaluation), -1);
			Toast.makeText(activity, R.string.traffic_report_evaluate_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 分享这条路况
	 */
	static class ShareClickListener implements View.OnClickListener {
		private final TrafficReportDetailDialog activity;

		ShareClickListener(TrafficReportDetailDialog activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The shared text is the road, detail and time views joined by spaces.
			new ShareAction(activity).withText(activity.roadView.getText() + " " + activity.detailView.getText()
					+ " " + activity.timeView.getText())
					.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
					.open();
		}
	}

	/**
	 * 播放/停止语音：按钮的tag中audio_path为“本地路径//时长”
	 */
	static class RecordClickListener implements View.OnClickListener {
		private final TrafficReportDetailDialog activity;

		RecordClickListener(TrafficReportDetailDialog activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onClick(View v) {
			// The cast assumes the tag was built by buildTag in onAudioReady.
			String value = (String) ((Map<String, Object>) v.getTag()).get(activity.audioPathKey);
			activity.playAudio(value.substring(0, value.lastIndexOf("//")), v);
		}
	}

	static class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
		private final TrafficReportDetailDialog activity;
		private final View view;

		PlaybackCompletionListener(TrafficReportDetailDialog activity, View view) {
			this.activity = activity;
			this.view = view;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			activity.stopAudio(view);
		}
	}

	static class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
		private final TrafficReportDetailDialog activity;
		private final View view;

		PlaybackErrorListener(TrafficReportDetailDialog activity, View view) {
			this.activity = activity;
			this.view = view;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			activity.stopAudio(view);
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener and stopAudio runs once.
			return true;
		}
	}

	/**
	 * 去登录
	 */
	static class DetailLoginConfirmListener extends GoSignInListener {
		DetailLoginConfirmListener(Context context, Activity activity) {
			super(context, activity);
		}
	}

	static class DetailLoginCancelListener extends DismissDialogListener {
		DetailLoginCancelListener(Activity activity) {
		}
	}
}
