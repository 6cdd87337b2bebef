/*
 * Shows a road-traffic screen with two pages: an embedded web page of live traffic, and a
 * pull-to-refresh list of user-submitted road reports fetched page by page from the
 * RoadTrafficReportService. Page switches and pull gestures reset or advance the shared
 * mPagingInfo cursor, and each successful response appends parsed reports to dataList, which backs
 * userAdapter. Tapping a report's audio item toggles playback, while tapping an image thumbnail
 * animates a full-screen HackyViewPager out of the thumbnail's bounds; tapping the photo animates
 * it back using the startBounds and startScaleFinal fields that the zoom code shares. Report items
 * can also be added to or removed from the user's saved roads through separate server calls.
 */
package com.welvitor.nbt.apps.roadreport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.roadreport.adapter.MultimediaInfoAdapter;
import com.welvitor.nbt.apps.roadreport.adapter.UserRoadReportAdapter;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.MyWebView;
import com.welvitor.nbt.apps.view.PullRefreshListViewEx;
import com.welvitor.nbt.apps.view.ViewPagerFrameworkView;
import com.welvitor.nbt.apps.view.ViewPagerInterface;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PathCollectRequestParameters;
import com.welvitor.nbt.common.http.requestobj.PathDeleteRequestParameters;
import com.welvitor.nbt.common.http.requestobj.ServPosRequestParameters;
import com.welvitor.nbt.obj.MultimediaInfo;
import com.welvitor.nbt.obj.PagingInfo;
import com.welvitor.nbt.obj.PathCollectInfo;
import com.welvitor.nbt.obj.PathCollectResult;
import com.welvitor.nbt.obj.PathObj;
import com.welvitor.nbt.obj.RoadReportInfo;
import com.welvitor.nbt.obj.UserRoadReportInfo;
import com.welvitor.nbt.obj.UserRoadReportInfoResult;
import com.welvitor.nbt.view.MyGridView;

import java.util.ArrayList;

import org.apache.http.Header;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 路况信息界面
 * @ClassName: RoadReportActivity
 */
public class RoadReportActivity extends BaseActivity implements IRule,
		View.OnClickListener, ViewPagerInterface, AdapterView.OnItemClickListener,
		PullRefreshListViewEx.OnRefreshListener, RoadInfoCollectionListener, View.OnTouchListener {

	private String TAG = "RoadReportActivity";
	private MyWebView webview;
	private PullRefreshListViewEx userListView;
	private UserRoadReportAdapter userAdapter;
	/**
	 * Backing list of userAdapter; it is cleared on a first-page load and appended to by
	 * saveUserData, so it holds every page loaded since the last reset.
	 */
	private ArrayList<UserRoadReportInfo> dataList = new ArrayList<UserRoadReportInfo>();
	/**
	 * Index of the page last selected in the view pager; the pull handlers only load reports when
	 * it is 1, the user-report page.
	 */
	private int currentIndex;
	/**
	 * Paging cursor shared by page switches, pull-down, pull-up and the success handler, which
	 * advances it after each response.
	 */
	private PagingInfo mPagingInfo;
	private boolean isDestroy = false;
	private boolean isPullUpFlage = false;
	private MyGridView gridView;
	private View titleView;

	/**
	 * Zoom-in or zoom-out animation still running, or null; each new zoom cancels it first so two
	 * animations never drive the pager at once.
	 */
	private Animator mCurrentAnimator;
	/**
	 * Duration in milliseconds of the zoom-in and zoom-out animations.
	 */
	private int mShortAnimationDuration = 200;

	/**
	 * Full-screen image pager reused by every zoom; its position and scale are animated between a
	 * thumbnail and the container.
	 */
	HackyViewPager viewPager;
	/**
	 * Thumbnail bounds in container coordinates, widened or heightened to the container's aspect
	 * ratio; written by both zoom methods.
	 */
	Rect startBounds;
	/**
	 * Ratio of thumbnail size to container size along the matching axis, used as the pager's scale
	 * at the thumbnail end.
	 */
	float startScale;
	// 用于放大图片回到原位置的缩放比例
	float startScaleFinal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_info_layout);
		mPagingInfo = null;
		mPagingInfo = new PagingInfo();
		// Each request asks for 10 reports; the size is read back when the request parameters are
		// built.
		mPagingInfo.setPageSize(10);
        initProgressView();
		initView();
		// Page 0, the web view, is the starting page.
		currentIndex=0;
	}

	@Override
	public void initContent() {

	}

	@Override
	public void initView() {
		titleView = (View)findViewById(R.id.app_title_ll);
		TextView backButton = (TextView) findViewById(R.id.app_left_textview);
		TextView title = (TextView) findViewById(R.id.app_title_textview);
		title.setText(getString(R.string.grid_view_item26));
		backButton.setOnClickListener(this);

		TextView rightButton = (TextView) findViewById(R.id.app_right_textview);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.publish));
		rightButton.setOnClickListener(this);
		// The local variable shadows the viewPager field; this pager holds the two pages, while
		// the field is the image pager used for zooming.
		ViewPagerFrameworkView viewPager = (ViewPagerFrameworkView) findViewById(R.id.view_pager_viewex);
		viewPager.removeChildViews();
		viewPager.setPageChangedListener(this);
		// With scrolling turned off, onPagerChanged is the single place that reacts to a page
		// switch.
		viewPager.setCanScroll(false);

		ArrayList<View> viewsList = new ArrayList<View>();

		// 第一个view
		viewsList.clear();
		View view = LayoutInflater.from(this).inflate(
				R.layout.fragment_webview_layout, null);
		webview = (MyWebView) view.findViewById(R.id.fragment_webview);
		// The first page shows a server-hosted traffic page built from the configured service base
		// URL.
		String httpUrl = Config.WEIXIN_SERVICE_URL;
		String url = httpUrl + "/app/realTraffic.html";
		webview.setUrl(url);
		viewsList.add(view);

		// 第二个view
		View view2 = LayoutInflater.from(this).inflate(
				R.layout.road_report_list, null);
		// The adapter receives this activity as its collection listener, so save and unsave taps
		// come back to onCollectionClickListener.
		userAdapter = new UserRoadReportAdapter(this, dataList,this);
		userListView = (PullRefreshListViewEx) view2
				.findViewById(R.id.road_report_list);
		userListView.setPullDownRefreshFlag(true);
		userListView.setAdapter(userAdapter);

		userListView.setonRefreshListener(this);
		viewsList.add(view2);
		viewPager.initView(viewsList, getString(R.string.grid_view_item23),
				getString(R.string.user_share), null);
		// Selecting page 0 loads nothing from the report service; reports are fetched only once
		// position 1 is selected.
		viewPager.selectByIndex(0);
	}

	/**
	 * 加载用户自己上传路况信息
	 * 
	 * 
	 */
		private void loadUserRoadReportData(int pageIndex) {
			// Requests one page of user road reports; the handler below merges it into dataList
			// and advances the cursor only on success, so after a failure a pull-up asks for the
			// same page again.
			showProgressView();
			ServPosRequestParameters param = new ServPosRequestParameters(
					pageIndex, mPagingInfo.getPageSize(), null);
			param.setmethodName("getTraffics");
			param.setserviceName("RoadTrafficReportService");
			// Handler callbacks update the list and dialogs of this activity, so they rely on
			// running on the UI thread.
			AsyncHttpUtil.qryUserRoadReport(this, param,
					new BaseJsonHttpResponseHandler<UserRoadReportInfoResult>() {

						public void onFailure(int arg0, Header[] arg1,
								Throwable arg2, String arg3,
								UserRoadReportInfoResult arg4) {
							// isDestroy is set in onStop and cleared in onResume. A response that
							// arrives while the activity is stopped still clears the progress view
							// and refresh state, but no dialogs are shown on a hidden screen.
							dismissProgressView();
							userListView.onRefreshComplete();
							if (isDestroy == false) {
								Window.info(RoadReportActivity.this,
										getString(R.string.message2));
							}
						}

						public void onSuccess(int arg0, Header[] arg1,
								String arg2, UserRoadReportInfoResult arg3) {

							// A result with rows goes into dataList, replacing it only when the
							// cursor is on the first page; an empty result on the first page
							// clears the list and reports no data, while on a later page it only
							// shows a toast.
							dismissProgressView();
							if ((arg3.getdataList() != null)
									&& (!arg3.getdataList().isEmpty())) {

								// Page index 1 marks a fresh load from page switch or pull-down,
								// so old rows are dropped before the new ones are added.
								if (mPagingInfo.getPageIndex() == 1) {
									dataList.clear();
								}
								saveUserData(arg3);
								userAdapter.notifyDataSetChanged();

							} else {
								if (mPagingInfo.getPageIndex() == 1) {
									dataList.clear();
									userAdapter.notifyDataSetChanged();
									if (isDestroy == false) {
										Window.info(RoadReportActivity.this,
												getString(R.string.not_found_data));
									}
								} else if (isDestroy == false) {
									Toast.makeText(RoadReportActivity.this,
											R.string.no_more_data,
											Toast.LENGTH_LONG).show();
								}

							}
							// The cursor advances even when the page was empty, so the next
							// pull-up asks for the following index.
							mPagingInfo.addPageIndex();
							// Ends the pull-to-refresh indicator whether or not rows arrived.
							userListView.onRefreshComplete();
						}

						// Parses the raw JSON body into the result bean that onSuccess receives as
						// its last argument.
						@Override
						protected UserRoadReportInfoResult parseResponse(
								String arg0, boolean arg1) throws Throwable {
							return (UserRoadReportInfoResult) (JsonUtil.jsonToBean(arg0,
									UserRoadReportInfoResult.class));
						}
					});
	}

	/**
	 * Builds the media lists for one report: each semicolon-separated thumbnail path is paired by
	 * index with the big-image path at the same position, and a non-empty audio path becomes a
	 * one-item audio list.
	 */
	private void saveUserData(UserRoadReportInfo infoData){
	     	 if (infoData.getsmallPicPath() != null
					&& !infoData.getsmallPicPath().equals("")) {
				ArrayList<MultimediaInfo> imgList = new ArrayList<MultimediaInfo>();
				String[] smallImgPath = infoData.getsmallPicPath()
						.split(";");
				// The big-image string is indexed with the thumbnail array's indices, so both
				// strings are expected to hold the same number of entries.
				String[] imgPath = infoData.getbigPicPath().split(";");
				for (int i = 0; i < smallImgPath.length; i++) {
					MultimediaInfo info = new MultimediaInfo();
					info.setsavePath(imgPath[i]);
					info.setthumbnailSrc(smallImgPath[i]);
					imgList.add(info);
				}
				infoData.setimgList(imgList);
			}
			if (infoData.getaudioPath() != null
					&& !infoData.getaudioPath().equals("")) {
				ArrayList<MultimediaInfo> audioList = new ArrayList<MultimediaInfo>();
				MultimediaInfo info = new MultimediaInfo();
				info.setsavePath(infoData.getaudioPath());
				audioList.add(info);
				infoData.setaudioList(audioList);
			}
	}
	/**
	 * Performs the same image and audio parsing for every report in a response and appends each
	 * one to dataList in response order; for example "a.jpg;b.jpg" with big paths "A.jpg;B.jpg"
	 * gives two MultimediaInfo items, a.jpg/A.jpg and b.jpg/B.jpg.
	 */
	private void saveUserData(UserRoadReportInfoResult data) {
		for (UserRoadReportInfo obj : data.getdataList()) {
			// 将图片返回string解析为數組
			if (obj.getsmallPicPath() != null
					&& !obj.getsmallPicPath().equals("")) {
				ArrayList<MultimediaInfo> imgList = new ArrayList<MultimediaInfo>();
				String[] smallImgPath = obj.getsmallPicPath().split(";");
				String[] imgPath = obj.getbigPicPath().split(";");
				for (int i = 0; i < smallImgPath.length; i++) {
					MultimediaInfo info = new MultimediaInfo();
					info.setsavePath(imgPath[i]);
					info.setthumbnailSrc(smallImgPath[i]);
					imgList.add(info);
				}
				obj.setimgList(imgList);
			}
			// 将语音路径赋值
			if (obj.getaudioPath() != null && !obj.getaudioPath().equals("")) {
				ArrayList<MultimediaInfo> audioList = new ArrayList<MultimediaInfo>();
				MultimediaInfo info = new MultimediaInfo();
				info.setsavePath(obj.getaudioPath());
				audioList.add(info);
				obj.setaudioList(audioList);
			}
			// Reports without pictures or audio are still appended, with their media lists left
			// unset.
			dataList.add(obj);
		}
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
	 * The left title button closes the screen, and the right one opens the publish screen for a
	 * new report.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_left_textview:
			finish();
			break;

		case R.id.app_right_textview:
			Intent intent = new Intent(this, RoadInfoPublishActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Records the page so the pull handlers know which page is showing.
	 */
	@Override
	public void onPagerChanged(int position) {
		currentIndex = position;
		// 加载 自拍路况基本数据
		if (position == 1) {
			// Resets the cursor and advances it once, the same sequence pull-down uses, so
			// switching to the report page always reloads from the first page.
			mPagingInfo.clearPageIndex();
			mPagingInfo.addPageIndex();
			loadUserRoadReportData(mPagingInfo.getPageIndex());
		}
	}

	// 播放语音或查看大图
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Called for taps inside a report's media grid; the tapped item decides between audio
		// playback and image zoom.
		MultimediaInfo obj = (MultimediaInfo) arg0.getItemAtPosition(arg2);
		if (obj != null) {
			// An item with an audio play path is treated as audio even if it also has a thumbnail.
			if (obj.getaudioPlayPath() != null) {
				ImageView view = (ImageView) arg1
						.findViewById(R.id.audio_controler_img);
				if (view.isShown()) {
					// The icon's tag holds its state: no tag or 2 switches to the stop icon with
					// tag 1, and 1 switches to the start icon with tag 2, so repeated taps
					// alternate the two icons.
					if (view.getTag() == null) {
						view.setBackgroundResource(R.drawable.audio_play_stop);
						view.setTag(1);
					} else {
						if (((Integer) view.getTag()) == 1) {
							view.setBackgroundResource(R.drawable.audio_play_start);
							view.setTag(2);
						} else if (((Integer) view.getTag()) == 2) {
							view.setBackgroundResource(R.drawable.audio_play_stop);
							view.setTag(1);
						}
					}
					// Playback is delegated to the shared ImageAndAudioUtil instance, which also
					// receives the icon view.
					if (obj.getaudioPlayPath() != null) {
						ImageAndAudioUtil.getInstance(this).playAudio(
								obj.getaudioPlayPath(), view);
					}
				}
			}else if(obj.getthumbnailSrc()!=null){
				// The tapped grid is kept in a field because the zoom, its return animation and
				// getScaleFinalBounds all read its adapter and children.
				gridView=(MyGridView) arg0;
				zoomImageFromThumb(arg1, arg2);
			}
		}
	}

	// 上拉加载更多
	public void onPullUpRefresh() {
		// Loads the page the cursor now points to, which the last successful response already
		// advanced.
		isPullUpFlage = false;
			if (currentIndex == 1) {
			loadUserRoadReportData(mPagingInfo.getPageIndex());
		}
	}
	// 下拉刷新
	public void onPullDownRefresh() {
		isPullUpFlage = true;
		// Pull-down resets the cursor the same way as a page switch, so the success handler
		// replaces the list instead of appending.
		mPagingInfo.clearPageIndex();
		mPagingInfo.addPageIndex();
			if (currentIndex == 1) {
			loadUserRoadReportData(mPagingInfo.getPageIndex());
		}
	}

	// 关闭界面
	public void onStop() {
		// Marks the screen as hidden so late responses skip their dialogs and toasts.
		isDestroy = true;
		super.onStop();
	}

	// 重啟頁面回來
	public void onResume() {
		super.onResume();
		isDestroy = false;
	}

	// 退出頁面
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests still pending for this activity, then clears the list and releases the
		// shared media player.
		AsyncHttpUtil.cancelRequest(this);
		dataList.clear();
		ImageAndAudioUtil.getInstance(this).releaseMediaPlayer();
	}
	
	
	/**
	 * Zooms from a tapped thumbnail into the full-screen image pager. The pager gets every image
	 * of the tapped grid and opens at the tapped position, then it is placed over the thumbnail at
	 * startScale and animated to fill the container while the grid fades out.
	 */
	private void zoomImageFromThumb(View thumbView, final int position) { 
		if (mCurrentAnimator != null) {
			mCurrentAnimator.cancel();
		}
		titleView.setVisibility(View.GONE);
		// The image pager is looked up again on each zoom and a new adapter is built from the
		// current grid's images.
		viewPager = (HackyViewPager) findViewById(R.id.user_road_expanded_image);
		SamplePagerAdapter sampleAdapter = new SamplePagerAdapter(
				((MultimediaInfoAdapter) ((MyGridView) gridView).getAdapter())
						.getImgData(), RoadReportActivity.this);
		viewPager.setAdapter(sampleAdapter);
		viewPager.setCurrentItem(position);
		// Both rectangles are measured in screen coordinates and then shifted by the container's
		// global offset, so animating x and y places the pager relative to the container.
		startBounds = new Rect();
		final Rect finalBounds = new Rect();
		Point globalOffset = new Point();
		thumbView.getGlobalVisibleRect(startBounds);
		findViewById(R.id.user_road_container).getGlobalVisibleRect(
				finalBounds, globalOffset);
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);
		// Chooses the axis that keeps the container's aspect ratio. Example: a 100x100 thumbnail
		// at top 200 in a 400x800 container has ratios 1.0 and 0.5, so the else branch runs:
		// startScale = 100/400 = 0.25, startHeight = 200, deltaHeight = 50, and the bounds grow to
		// top 150 and bottom 350.
		if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds
				.width() / startBounds.height()) {
			// 垂直高處发送变化
			startScale = (float) startBounds.height() / finalBounds.height();
			// The wider-container case scales by height instead and widens the start bounds
			// equally on both sides.
			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			// Rect fields are ints, so the compound assignment truncates the float delta.
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {
			// 斜寬变化
			startScale = (float) startBounds.width() / finalBounds.width();
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}
		viewPager.setVisibility(View.VISIBLE);
		// A 1 ms animation sets the pivot to the top-left corner and alpha to 1, so scaling grows
		// from the corner that the x and y animations place.
		AnimatorSet picAs=new AnimatorSet();
		picAs.setDuration(1);
		picAs.play(ObjectAnimator.ofFloat(viewPager,"pivotX",0.0f))
		.with(ObjectAnimator.ofFloat(viewPager,"pivotY",0.0f))
		.with(ObjectAnimator.ofFloat(viewPager,"alpha",1f));
		picAs.start();
		
		// The grid fades out while the pager moves from the start bounds to the container origin
		// and scales from startScale to 1, all with the same duration and deceleration.
		AnimatorSet as = new AnimatorSet();
		ObjectAnimator alphaAnimator=ObjectAnimator.ofFloat(gridView, "alpha", 1f,0f);
		ObjectAnimator animatorX=ObjectAnimator.ofFloat(viewPager, "x", startBounds.left,finalBounds.left);
		ObjectAnimator animatorY=ObjectAnimator.ofFloat(viewPager, "y", startBounds.top,finalBounds.top);
		ObjectAnimator animatorScaleX=ObjectAnimator.ofFloat(viewPager, "scaleX", startScale,1f);
		ObjectAnimator animatorScaleY=ObjectAnimator.ofFloat(viewPager, "scaleY", startScale,1f);
		as.play(alphaAnimator)
		.with(animatorX)
		.with(animatorY)
		.with(animatorScaleX)
		.with(animatorScaleY);
		as.setDuration(mShortAnimationDuration);
		as.setInterpolator(new DecelerateInterpolator());
		// Both end and cancel clear the field so the next zoom does not cancel a finished
		// animation.
		as.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mCurrentAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				mCurrentAnimator = null;
			}
		});
		as.start();
		mCurrentAnimator = as;
		// Saved for the tap-to-return animation, which scales the pager back to this value.
		startScaleFinal = startScale;
	}
	
	/**
	 * 点击大图返回缩略图时计算缩放位置
	 * @return 是否获取成功,如果成功方法返回为true
	 */
	public boolean getScaleFinalBounds(int position) { 
		// Recomputes the thumbnail bounds and scale for the image now showing in the pager, so the
		// return animation lands on that image's thumbnail rather than the first one tapped.
		boolean result=false;
		// Uses the grid's child at the pager position; if no child exists at that index the null
		// view makes the next call throw, and the method returns false.
		View thumbView = gridView.getChildAt(position);
		startBounds = new Rect();
		final Rect finalBounds = new Rect();
		Point globalOffset = new Point();

		// On failure startBounds stays empty and the caller fades the pager out instead of
		// shrinking it.
		try {
			thumbView.getGlobalVisibleRect(startBounds);
		} catch (Exception e) {
			return result;
		}
		findViewById(R.id.user_road_container).getGlobalVisibleRect(
				finalBounds, globalOffset);
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);

		// Same aspect-ratio fitting as in zoomImageFromThumb, applied to the thumbnail at the
		// given position.
		if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds
				.width() / startBounds.height()) {
			// 垂直高處发送变化
			startScale = (float) startBounds.height() / finalBounds.height();
			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {
			// 斜寬变化
			startScale = (float) startBounds.width() / finalBounds.width();
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}
		// Copies the scale into the field that the tap listener's scale animators read.
		startScaleFinal = startScale;
		result=true;
		return result;
	}

	/**
	 * 图片综合浏览支持类
	 * 
	 */
	public class SamplePagerAdapter extends PagerAdapter {

		/**
		 * Images of the tapped grid; each savePath is appended to the image servlet URL when a
		 * page is built.
		 */
		private ArrayList<MultimediaInfo> imgs;
		private DisplayImageOptions options;
		private Context mContext;

		public SamplePagerAdapter(ArrayList<MultimediaInfo> imgs,
				Context context) {
			this.imgs = imgs;
			mContext = context;
			// Shows the same placeholder while loading, for an empty URI and on failure; images
			// are cached in memory only and EXIF orientation is applied.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.umeng_socialize_share_pic)
					.showImageForEmptyUri(R.drawable.umeng_socialize_share_pic)
					.showImageOnFail(R.drawable.umeng_socialize_share_pic)
					.cacheInMemory(true).cacheOnDisk(false)
					.considerExifParams(true).build();
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager.
			return (imgs != null) ? imgs.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// Each page is inflated from its own layout; the selection marker in it is hidden
			// because this pager only views images.
			View childView = LayoutInflater.from(mContext).inflate(
					R.layout.big_img_scan_layout, null);
			childView.findViewById(R.id.img_selected_id).setVisibility(
					View.GONE);
			final ProgressBar progressBar = (ProgressBar) childView
					.findViewById(R.id.progressBar1);
			final PhotoView photoView = (PhotoView) childView
					.findViewById(R.id.photoview_img);
			// The full URL is the servlet base plus the image's saved path.
			String imgPath = Config.VIWIMG_SERVLET_URL
					+ (imgs.get(position)).getsavePath();
			// The progress bar is stored as the photo view's tag so the loading callbacks can hide
			// it from the view they receive.
			photoView.setTag(progressBar);

			if (imgPath != null) {
				if (imgPath.contains("drawable://")) {
					int index = imgPath.lastIndexOf("/");
					photoView.setImageResource(Integer.parseInt(imgPath
							.substring(index + 1, imgPath.length())));
				} else {
					// Both completion and failure hide the progress bar; the placeholder covers
					// the failure case.
					ImageLoader.getInstance().displayImage(imgPath, photoView,
							options, new ImageLoadingListener() {

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {

								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									((ProgressBar) arg1.getTag())
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
									((ProgressBar) arg1.getTag())
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {

								}
							});
				}
			}
			// The page is added filling the container and returned as the key object, which
			// isViewFromObject compares by identity.
			container.addView(childView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// Tapping the photo closes the viewer with an animation back toward the grid.
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// Cancels a zoom still in progress so its end handler does not overwrite the
					// return animation's state.
					if (mCurrentAnimator != null) {
						mCurrentAnimator.cancel();
					}
					titleView.setVisibility(View.VISIBLE);
					// Resets any pinch zoom so the pager shrinks from the unzoomed image.
					photoView.setScale(photoView.getMinimumScale());
					// Uses the current page's position so the image returns to its own thumbnail.
					boolean scaleResult = getScaleFinalBounds(position);
					AnimatorSet as = new AnimatorSet();
					
					// The grid always fades back in from 0 to 1.
					ObjectAnimator containAlphaAnimator=ObjectAnimator.ofFloat(gridView, "alpha", 0,1f);
					// With valid bounds the pager moves and scales from its current values back
					// onto the thumbnail; otherwise it only fades toward 0.1 alpha.
					if(scaleResult){
					ObjectAnimator animatorX=ObjectAnimator.ofFloat(viewPager, "x",startBounds.left);
					ObjectAnimator animatorY=ObjectAnimator.ofFloat(viewPager, "y", startBounds.top);
					ObjectAnimator animatorScaleX=ObjectAnimator.ofFloat(viewPager, "scaleX", startScaleFinal);
					ObjectAnimator animatorScaleY=ObjectAnimator.ofFloat(viewPager, "scaleY", startScaleFinal);
					as.play(containAlphaAnimator)
							.with(animatorX)
							.with(animatorY)
							.with(animatorScaleX)
							.with(animatorScaleY);
					}else{
					ObjectAnimator alphaAnimator=ObjectAnimator.ofFloat(viewPager, "alpha", 0.1f);
					as.play(alphaAnimator).with(containAlphaAnimator);
					}
					as.setDuration(mShortAnimationDuration);
					as.setInterpolator(new DecelerateInterpolator());
					// On end or cancel the pager is hidden, so the grid underneath is visible
					// again.
					as.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							viewPager.clearAnimation();
							viewPager.setVisibility(View.GONE);
							mCurrentAnimator = null;
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							viewPager.clearAnimation();
							viewPager.setVisibility(View.GONE);
							mCurrentAnimator = null;
						}
					});
					as.start();

					mCurrentAnimator = as;
				}
			});
			return childView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Handles the save/unsave tap for a report after the login check: a save flag of "-1" means
	 * the road is not saved and triggers an add request, and any other flag triggers a delete
	 * request.
	 */
	@Override
	public void onCollectionClickListener(final RoadReportInfo info,final View view) {
		if (checkLogInState()) {
			// The same road description is used for both the add and the delete request.
			PathObj obj=new PathObj(info.getPROVINCE(),info.getCITY(),info.getDISTRICT(),info.getROAD_NAME(),null,null,null,info.getID());
			if(info.getSaveFlag().equals("-1")){
				showProgressView();
				PathCollectRequestParameters parameters = new PathCollectRequestParameters();
				parameters.setuserId(UserConfig.getInstance(
						RoadReportActivity.this).getUserID());
				ArrayList<PathObj> list=new ArrayList<PathObj>();
				parameters.setROADS_JSON(list);
				list.add(obj);
				AsyncHttpUtil.addPathInfo(RoadReportActivity.this, parameters,
						new BaseJsonHttpResponseHandler<PathCollectResult>() {

							@Override
							public void onFailure(int arg0, Header[] arg1,
									Throwable arg2, String arg3,
									PathCollectResult arg4) {
								dismissProgressView();
								Toast.makeText(RoadReportActivity.this,
										R.string.collection_str4,
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									String arg2, PathCollectResult arg3) {
								dismissProgressView();
								// Only the first entry of ADD_MYPATHS_FLAG is read; its return
								// code chooses the toast message.
								int stringId = 0;
								// Only the first result is read. An empty RETURN_CODE throws at charAt.
								if (arg3 == null || arg3.getADD_MYPATHS_FLAG() == null || arg3.getADD_MYPATHS_FLAG().isEmpty()) {
									Toast.makeText(RoadReportActivity.this, R.string.collection_str4,
											Toast.LENGTH_SHORT).show();
									return;
								}
								// A code of "-1" and codes starting with '0' both show the failure
								// message; a code starting with '1' also switches the button icon
								// and sets the save flag to "1".
								PathCollectInfo.PathCollectObj code=((PathCollectInfo) arg3.getADD_MYPATHS_FLAG().get(0)).getRESULT();
								if(code.getRETURN_CODE().equals("-1")){//该路径或路段已存在
									stringId=R.string.collection_str4;
								}else if (code.getRETURN_CODE().charAt(0)=='1') {//收藏成功
									stringId=R.string.collection_str2;
									((TextView)view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fm939_022, 0, 0, 0);
									info.setSaveFlag("1");
								} else if (code.getRETURN_CODE().charAt(0)=='2') {//收藏已达到上线
									stringId=R.string.collection_str3;
								} else if (code.getRETURN_CODE().charAt(0)=='0') {//收藏失败
									stringId=R.string.collection_str4;
								}
								Toast.makeText(RoadReportActivity.this, stringId,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							protected PathCollectResult parseResponse(
									String arg0, boolean arg1) throws Throwable {
								return (PathCollectResult) (JsonUtil.jsonToBean(arg0,
										PathCollectResult.class));
							}
						});
			}else{//取消收藏
				showProgressView();
				// The delete request sends the current user id with the same road object.
				PathDeleteRequestParameters deleteRequestObj=new PathDeleteRequestParameters(UserConfig.getInstance(this).getUserID(), obj);
				AsyncHttpUtil.deletePathInfo(this, deleteRequestObj,
						new BaseJsonHttpResponseHandler<PathCollectResult>() {

							public void onFailure(int arg0, Header[] arg1,
									Throwable arg2, String arg3,
									PathCollectResult arg4) {
								dismissProgressView();
								Toast.makeText(RoadReportActivity.this,
										R.string.road_collection_cancel_fail,
										Toast.LENGTH_LONG).show();
							}

							public void onSuccess(int arg0, Header[] arg1,
									String arg2, PathCollectResult arg3) {
								dismissProgressView();
								// A null result or an empty DELETE_MYPATH_FLAG list shows the
								// cancel-failed toast.
								if((arg3!=null)&&(arg3.getDELETE_MYPATH_FLAG()!=null)&&(!arg3.getDELETE_MYPATH_FLAG().isEmpty())){
									PathCollectInfo.PathCollectObj code=((PathCollectInfo) arg3.getDELETE_MYPATH_FLAG().get(0)).getRESULT();
									
									if(code.getRETURN_CODE()!=null){
										// The return code is read as an integer: a negative value
										// means the delete failed, and zero or more restores the
										// unsaved icon and sets the flag back to "-1".
										if(Integer.valueOf(code.getRETURN_CODE())<0){
											Toast.makeText(RoadReportActivity.this, R.string.road_collection_cancel_fail, Toast.LENGTH_SHORT).show();
										}else{
										((TextView)view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fm939_023, 0, 0, 0);
										info.setSaveFlag("-1");
										Toast.makeText(RoadReportActivity.this, R.string.road_collection_cancel_success, Toast.LENGTH_SHORT).show();
										}
									}
								}else{
									Toast.makeText(RoadReportActivity.this, R.string.road_collection_cancel_fail, Toast.LENGTH_SHORT).show();
								}
							}
							@Override
							protected PathCollectResult parseResponse(String arg0,
									boolean arg1) throws Throwable {
								return (PathCollectResult) (JsonUtil.jsonToBean(arg0,
										PathCollectResult.class));
							}
						});
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch event to the view's normal handling.
		return false;
	}

}
