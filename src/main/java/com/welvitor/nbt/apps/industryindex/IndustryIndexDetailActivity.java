/*
 * Shows one industry index report passed in the intent: its attached pages as swipeable, zoomable
 * images and, when the server returns one, a PDF that the download button opens. After reading the
 * report, onCreate calls getAttachPathList to fetch the attachment paths. Its success handler
 * stores the PDF path and image URLs in fields and calls initPreView, which toggles the button and
 * the empty message and builds the pager. The adapter loads each page's image by position from
 * attachUrl, and downLoadAttach requests the PDF path before handing it to a viewer through a VIEW
 * intent.
 */
package com.welvitor.nbt.apps.industryindex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blocker.photo.HackyViewPager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.industryindex.obj.AttachInfo;
import com.welvitor.nbt.apps.industryindex.obj.AttachQueryInfo;
import com.welvitor.nbt.apps.industryindex.obj.AttachResultInfo;
import com.welvitor.nbt.apps.industryindex.obj.IndustryIndexInfo;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 
 * 功能描述：查看指数报告详情界面
 * 
 */
public class IndustryIndexDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// 布局区
	private Context context;
	private TextView backBtn;
	private TextView title;
	private TextView downloadText; // 需要下载附件的按钮
	private HackyViewPager hackyViewPager;
	private LayoutInflater inflater;
	private TextView noPicViewText;
	private IndustryIndexInfo info; // 报告信息
	private View item;
	private int reportId;
	/**
	 * Starts as an empty array; the success handler passes it to toArray, which then returns a new
	 * array sized to the server's list.
	 */
	private String[] attachUrl = new String[] {}; // 附件图片下载的地址
	private SamplePagerAdapter adapter;
	/**
	 * Null until the server returns a PDF path; both the download button's visibility and
	 * downLoadAttach depend on it being set.
	 */
	private String attachDownLoadPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_industryindex_detail);
		context = this;
		// The intent must carry a "reportInfo" extra: when it is absent, the next line throws on
		// the null result.
		info = (IndustryIndexInfo) getIntent().getSerializableExtra("reportInfo");
		reportId = (int)info.getReportId();
		
		// The progress view is set up before initEvent, whose request shows it straight away.
		initProgressView();
		initView();
		initEvent();
	}

	private void initView() {
		backBtn = (TextView) findViewById(R.id.app_left_textview);
		title = (TextView) findViewById(R.id.app_title_textview);
		downloadText = (TextView) findViewById(R.id.app_right_textview);
		noPicViewText = (TextView) findViewById(R.id.tv_no_pic_view);
		backBtn.setOnClickListener(this);
		title.setText("指数报告详情");

		downloadText.setVisibility(View.VISIBLE);
		downloadText.setText("下载");
		downloadText.setOnClickListener(this);

		hackyViewPager = (HackyViewPager) findViewById(R.id.industry_hackviewpager);

	}

	private void initEvent() {

		getAttachPathList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_left_textview:
			finish();
			break;
		case R.id.app_right_textview:
			downLoadAttach();
			break;

		}
	}

	/**
	 * 数据加载完成之后才调用
	 */
	private void initPreView() {

		if (attachDownLoadPath == null) {
			downloadText.setVisibility(View.GONE);
		} else {
			downloadText.setVisibility(View.VISIBLE);
		}

		if (attachUrl == null) {
			noPicViewText.setVisibility(View.VISIBLE);
			hackyViewPager.setVisibility(View.GONE);
		} else {
			noPicViewText.setVisibility(View.GONE);
			hackyViewPager.setVisibility(View.VISIBLE);
			// 初始化数据
			initDataSet();
		}

	}

	/**
	 * Inflates one placeholder view per URL only to give the adapter its count; instantiateItem
	 * inflates its own page view, so these views are never added to the pager.
	 */
	public void initDataSet() {
		List views = new ArrayList();
		inflater = LayoutInflater.from(this);

		for (int i = 0; i < attachUrl.length; i++) {
			item = inflater.inflate(R.layout.officalmanager_attachpreview_item,
					null);
			views.add(item);
		}
		adapter = new SamplePagerAdapter(views);
		hackyViewPager.setAdapter(adapter);
		hackyViewPager.setCurrentItem(0);
		hackyViewPager.setVisibility(android.view.View.VISIBLE);
	}

	/**
	 * 获取附件地址 功能描述：根据报告ID，获取附件信息
	 */
	private void getAttachPathList() {
		AttachQueryInfo input = new AttachQueryInfo();
		// A path relative to what AsyncHttpUtil uses; the report ID set next picks which report's
		// attachments come back.
		input.setInterfaceAddress("api/industryReport/queryReportsAttchDownloadPath.json");
		// 设置报告ID
		input.setReportId(reportId);
		showProgressView();
		AsyncHttpUtil.queryIndustryAttach(context, input,
				new BaseJsonHttpResponseHandler<AttachResultInfo>() {

					// 请求失败
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							AttachResultInfo errorResponse) {
						dismissProgressView();
						Window.info(context, getString(R.string.message2));
					}

					// 请求成功
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, AttachResultInfo resultIfno) {
						dismissProgressView();
						// 加载附件路径
						try {
							// A false success flag gives the same state as initPreView's empty
							// branch: no download button, the message shown and the pager hidden.
							if (resultIfno.getSuccess()) {
								AttachInfo attach = resultIfno
										.getAttachDownloadPath();
								attachDownLoadPath = attach.getPdfDownloadPath();
								// toArray with the empty attachUrl array returns a new String
								// array sized to the list; for example, three picture paths give
								// String[3].
								attachUrl = attach.getPicDownloadPath().toArray(
										attachUrl);

								initPreView();
							} else {
								// 隐藏下载按钮
								downloadText.setVisibility(View.GONE);
								noPicViewText.setVisibility(View.VISIBLE);
								hackyViewPager.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							// Any exception here, including one from a null parsed result or a
							// null attachment, is only printed, so the screen keeps its state from
							// before the response.
							e.printStackTrace();
						}

					}

					// 解析返回的json数据
					@Override
					protected AttachResultInfo parseResponse(String rawJsonData,
							boolean isFailure) throws Throwable {
						// 准备接收对象
						AttachResultInfo resultIfno = null;

						// 解析json
						resultIfno = (AttachResultInfo) JsonUtil
								.jsonToBean(rawJsonData, AttachResultInfo.class);

						return resultIfno;
					}
				});
	}

	/**
	 * 下载指数附件
	 */
	private void downLoadAttach() {
		// The request goes to the report's own PDF address; the PDF opened on success comes from
		// attachDownLoadPath, not from the bytes received.
		String url = attachDownLoadPath;
		// Without a PDF path nothing is requested, and the user is told the attachment does not
		// exist.
		if (url == null) {
			Window.info(context, getString(R.string.attach_inexistence));
			return;
		}
		showProgressView();
		AsyncHttpUtil.downloadAudio(context, url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissProgressView();
				String path = attachDownLoadPath;
				if (path != null) {
					// The VIEW intent hands the PDF path, as a URI, to whichever app on the device
					// handles it.
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse(path));
					startActivity(intent);
				} else {
					Window.info(context, getString(R.string.attach_inexistence));

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissProgressView();
				Window.info(context, getString(R.string.download_third_package_fail));
			}
		});
	}

	/**
	 * Each page is built on demand in instantiateItem; mList only fixes how many pages there are,
	 * which matches attachUrl's length.
	 */
	private class SamplePagerAdapter extends PagerAdapter {
		private List mList;
		protected DisplayImageOptions options;

		public SamplePagerAdapter(List mList) {
			this.mList = mList;
			// Shows a placeholder while loading or when the URL is empty and an error image on
			// failure, and keeps decoded images in memory only, not on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.umeng_socialize_share_pic)
					// 默认图片
					.showImageForEmptyUri(R.drawable.umeng_socialize_share_pic)
					// Url为空默认图片
					.showImageOnFail(R.drawable.load_error)
					// 加载失败图片
					.cacheInMemory(true)
					// 哪些缓存到内存
					.cacheOnDisk(false)
					// 哪些缓存到磁盘
					.considerExifParams(true).build();
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key object is its own view, so an identity check matches a view to its
			// page.
			return view == object;
		}

		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {
			View printView = LayoutInflater.from(mContext).inflate(
					R.layout.officalmanager_attachpreview_item, null);

			final ProgressBar bar = (ProgressBar) printView
					.findViewById(R.id.progressBar1);
			bar.setVisibility(View.VISIBLE);
			PhotoView imgPhoto = (PhotoView) printView
					.findViewById(R.id.attach_preview_image);
			// The progress bar rides on the image view's tag, so the loading listener, which only
			// receives the view, can hide it on completion or failure.
			imgPhoto.setTag(bar);
			// 异步获取图片

			ImageLoader.getInstance().displayImage(attachUrl[position],
					imgPhoto, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							ProgressBar bar1 = (ProgressBar) arg1.getTag();
							bar1.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							ProgressBar bar1 = (ProgressBar) arg1.getTag();
							bar1.setVisibility(View.GONE);
						}

					});

			container.addView(printView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			imgPhoto.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float v, float v1) {
					// Tapping a photo asks the pager for the next page; for example, a tap on page
					// 0 requests page 1.
					int n = position + 1;
					if (n <= getCount()) {
						hackyViewPager.setCurrentItem(n);
					}

				}
			});

			return printView;
		}
	}

	public interface ImageCallback {
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	@Override
	public void onDestroy() {
		// Pending requests are cancelled through AsyncHttpUtil, with this activity as the
		// argument, before the base class tears down.
		AsyncHttpUtil.cancelRequest(IndustryIndexDetailActivity.this);
		super.onDestroy();
	}
}
