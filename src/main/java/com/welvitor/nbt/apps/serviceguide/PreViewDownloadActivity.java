/*
 * Shows a title and a body through MyWebView.loadDatas, and offers a download button when the
 * launching Intent carries a non-empty attachment list. Each attachment's name and URL are copied
 * into maps that back a list inside a bottom popup. Picking a row closes the popup and hands the
 * URL to whichever app handles ACTION_VIEW for it. The extras title, body and listMap are read in
 * onCreate before initView runs, because initView uses all three.
 */
package com.welvitor.nbt.apps.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.serviceguide.obj.DocNameUrlInfo;
import com.welvitor.nbt.apps.view.MyWebView;
import com.welvitor.nbt.common.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预览-访问-下载 Activity
 * */
public class PreViewDownloadActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private String title;// 标题
	private String body;// 内容
	private List<DocNameUrlInfo> poplist;// 列表
	/**
	 * Filled by initPopupData with one map per attachment. It is the data the popup's
	 * SimpleAdapter renders.
	 */
	private List<Map<String, String>> list;// 列表
	private Context context;// 上下文

	private TextView backBtn, titleView, downloadBtn;// 左,中,右按钮
	private MyWebView webview;// 自定义的WebView控件

	private PopupWindow pop = null;// 弹出的popu

	private LayoutInflater mLayoutInflater;
	private View popView;
	private ListView poplistView;
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preview_download);
		context = this;
		title = getIntent().getStringExtra("title");
		body = getIntent().getStringExtra("body");

		poplist = new ArrayList<DocNameUrlInfo>();
		// Replaces the empty list created just above. getSerializableExtra yields null when
		// listMap is absent, and initView treats null as having no attachments.
		poplist = (List<DocNameUrlInfo>) getIntent().getSerializableExtra(
				"listMap");
		list = new ArrayList<Map<String, String>>();

		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		backBtn = (TextView) findViewById(R.id.app_left_textview);
		titleView = (TextView) findViewById(R.id.app_title_textview);
		downloadBtn = (TextView) findViewById(R.id.app_right_textview);

		// A null list hides the button. An empty list matches neither branch, so the button keeps
		// the visibility set by the layout and no popup rows are built.
		if (poplist != null) {
			if (poplist.size() != 0) {
				downloadBtn.setVisibility(View.VISIBLE);
				downloadBtn.setText(getString(R.string.download));
				initPopupData();
			}
		} else {
			downloadBtn.setVisibility(View.GONE);
		}

		titleView.setText(title);
		webview = (MyWebView) findViewById(R.id.myWebview_text);
		webview.loadDatas(body);
		backBtn.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);

	}

	private void initPopupData() {
		// The keys name and url must match the adapter's from-array and the lookup in onItemClick.
		// For example, an attachment named a.pdf becomes a map with name=a.pdf plus its url.
		for (DocNameUrlInfo docNameUrlInfo : poplist) {
			Map<String, String> newMap = new HashMap<String, String>();
			newMap.put("name", docNameUrlInfo.getName());
			newMap.put("url", docNameUrlInfo.getUrl());
			list.add(newMap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_left_textview:
			finish();
			break;

		case R.id.app_right_textview:
			showDownloadPop();
			break;
		}
	}

	/** 下载的popuwindow菜单 */
	@SuppressWarnings("deprecation")
	private void showDownloadPop() {
		// A new popup is built on every tap and stored in pop, which the cancel and backdrop
		// listeners and onItemClick later dismiss.
		pop = new PopupWindow(context) {
			public void dismiss() {
				super.dismiss();
			};
		};
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = mLayoutInflater.inflate(R.layout.popupwindow_download_file,
				null);
		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.FILL_PARENT);
		// Gives a full-screen, semi-transparent black backdrop. Being focusable and
		// outside-touchable lets a touch beyond the content close the popup.
		ColorDrawable dw = new ColorDrawable(0x33000000);
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.setContentView(popView);
		pop.showAtLocation((View) findViewById(R.id.preview_download_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// 附件列表
		poplistView = (ListView) popView
				.findViewById(R.id.id_download_listview);
		// Only the name key is displayed. The url stays in the row map for onItemClick to read.
		adapter = new SimpleAdapter(context, list,
				R.layout.listview_popup_text_item,
				new String[] { "name" },
				new int[] { R.id.id_download_popup_textview });
		poplistView.setAdapter(adapter);

		TextView cancelPop = (TextView) popView
				.findViewById(R.id.cancel_popup_textview);
		cancelPop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pop.dismiss();
			}
		});

		RelativeLayout parent = (RelativeLayout) popView
				.findViewById(R.id.popup_parent);
		// Tapping the popup_parent layout dismisses the popup, just as the cancel text does.
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pop.dismiss();
			}
		});

		poplistView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pop.dismiss();

		// The row item is the map stored in list, so url comes back exactly as it was put in. A
		// null url shows the missing-attachment message instead of starting an activity.
		String url = (String) ((Map) parent.getItemAtPosition(position))
				.get("url");
		if (url != null) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} else {
			Window.info(context, getString(R.string.attach_inexistence));
		}
	}

}
