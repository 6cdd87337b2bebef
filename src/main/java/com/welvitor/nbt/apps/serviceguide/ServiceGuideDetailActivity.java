/*
 * Shows the details of one service item. onCreate reads the apprItemId extra, sets up the title
 * bar, then requests the item asynchronously. On a successful response the item is kept in
 * detailsInfo, its fields fill the text views, and a fixed list of five topics is shown. Tapping a
 * topic opens a web-content, material-download or picture-preview screen, each fed from that same
 * stored item. The list and its click handler are set up only after the response has been stored.
 */
package com.welvitor.nbt.apps.serviceguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.serviceguide.obj.DocNameUrlInfo;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceDetailInfo;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceDetailQueryInfo;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceDetailResultInfo;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ServiceGuideDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView backBtn;
	private TextView title;
	private Context context;
	/**
	 * Set only in the success callback. initServiceView and onItemClick both read it.
	 */
	private ServiceDetailInfo detailsInfo;
	private String apprItemId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceguide_detail);

		context = this;
		// If the extra is missing this is null, and it is still sent in the query.
		apprItemId = getIntent().getStringExtra("apprItemId");

		// Runs before the request, so the back button and title work even when the request fails.
		initView();

		getServiceData();

	}

	/**
	 * 发送请求
	 */
	private void getServiceData() {
		ServiceDetailQueryInfo parmater = new ServiceDetailQueryInfo();
		// The query object carries both the endpoint path and the item id to AsyncHttpUtil.
		parmater.setInterfaceAddress("api/ApprItem/findPispApprItemById.json");
		parmater.setApprItemId(apprItemId);
		AsyncHttpUtil.queryServiceDetail(context, parmater,
				new BaseJsonHttpResponseHandler<ServiceDetailResultInfo>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawData,
							ServiceDetailResultInfo errorResponse) {
						// On failure only a message appears, and the detail views keep their
						// layout defaults.
						Window.info(context, context
								.getString(R.string.message2));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawData, ServiceDetailResultInfo response) {
						// A null response or null item throws inside this block. The exception is
						// printed and the screen stays unfilled.
						try {
							// When the server reports success as false, nothing is shown and no
							// message appears.
							if (response.isSuccess()) {
								detailsInfo = response.getPispApprItem();

								initServiceView();

							}
						} catch (Exception e) {
							e.printStackTrace();

						}

					}

					@Override
					protected ServiceDetailResultInfo parseResponse(
							String rawData, boolean isFailure) throws Throwable {
						// Success and failure bodies both go through the same JSON-to-bean
						// mapping.
						return (ServiceDetailResultInfo) JsonUtil.jsonToBean(rawData,
								ServiceDetailResultInfo.class);
					}
				});

	}

	/**
	 * 初始化界面上部件
	 */
	private void initView() {
		backBtn = (TextView) findViewById(R.id.app_left_textview);
		title = (TextView) findViewById(R.id.app_title_textview);

		backBtn.setOnClickListener(this);
		title.setText(getString(R.string.inputKey_ServiceGuide_detail));

	}

	/**
	 * 初始化界面上部件
	 */
	private void initServiceView() {
		TextView apprNameTextView = (TextView) findViewById(R.id.appr_name_textview);
		// Draws the item name in bold without needing a bold font.
		apprNameTextView.getPaint().setFakeBoldText(true);
		apprNameTextView.setText(detailsInfo.getApprItemName());
		TextView apprTypeTextVivew = (TextView) findViewById(R.id.appr_type_textvivew);
		apprTypeTextVivew.setText(detailsInfo.getApprType());
		TextView apprServiceTextVivew = (TextView) findViewById(R.id.appr_service_textvivew);
		apprServiceTextVivew.setText(detailsInfo.getServObj());
		TextView apprTelTextVivew = (TextView) findViewById(R.id.appr_tel_textvivew);
		apprTelTextVivew.setText(detailsInfo.getOfficeTel());
		TextView apprAddressTextVivew = (TextView) findViewById(R.id.appr_address_textvivew);
		apprAddressTextVivew.setText(detailsInfo.getOfficeAddr());
		TextView apprTimeTextVivew = (TextView) findViewById(R.id.appr_time_textvivew);
		apprTimeTextVivew.setText(detailsInfo.getApprTime());

		ListView listView = (ListView) findViewById(R.id.appr_listview);
		// The five labels are in fixed order. onItemClick tells them apart by text, so these
		// strings must stay distinct.
		ArrayList<String> data = new ArrayList<String>();
		data.add(getString(R.string.appr_item1));
		data.add(getString(R.string.appr_item2));
		data.add(getString(R.string.appr_item3));
		data.add(getString(R.string.appr_item4));
		data.add(getString(R.string.appr_item5));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.list_item_type3, R.id.item_type1_textView, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	/**
	 * 条目的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The branch is chosen by comparing the tapped label with the same resources. Items 1, 4
		// and 5 keep this WebViewContentActivity intent with a body. Items 2 and 3 replace it with
		// another activity, so "title" is put again there.
		String str = (String) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, WebViewContentActivity.class);
		intent.putExtra("title", str);
		if (str.equals(getString(R.string.appr_item1))) {//办理标准
			intent.putExtra("body", detailsInfo.getAuditStd());
		} else if (str.equals(getString(R.string.appr_item2))) {//办事提供材料
			intent = new Intent(context, PreViewDownloadActivity.class);
			intent.putExtra("title", str);
			intent.putExtra("body", detailsInfo.getProvMatl());
			// When the map is null, no listMap extra is sent. Otherwise each key and value becomes
			// one DocNameUrlInfo, in the map's key-set order.
			if (detailsInfo.getDocNameAndUrl() != null) {
				List<DocNameUrlInfo> listMap = new ArrayList<DocNameUrlInfo>();

				Map<String, String> map = detailsInfo.getDocNameAndUrl();
				// 遍历
				for (String name : map.keySet()) {
					String url = (String) map.get(name);
					DocNameUrlInfo newMap=new DocNameUrlInfo();
					newMap.setName(name);
					newMap.setUrl(url);
					listMap.add(newMap);
				}
				// The cast selects the Serializable overload of putExtra for the list.
				intent.putExtra("listMap", (Serializable) listMap);
			}
		} else if (str.equals(getString(R.string.appr_item3))) {//预览图
			intent = new Intent(context, PreViewPicActivity.class);
			intent.putExtra("title", str);
			if (detailsInfo.getPicUrl() != null) {
				// picUrl is comma-separated and only the first entry is passed. For example,
				// "a.jpg,b.jpg" gives "a.jpg", and an empty string gives "".
				String picUrl = detailsInfo.getPicUrl().split(",")[0];
				intent.putExtra("picUrl", picUrl);
			}
		} else if (str.equals(getString(R.string.appr_item4))) {
			intent.putExtra("body", detailsInfo.getIsFree());//收费标准
		} else if (str.equals(getString(R.string.appr_item5))) {
			intent.putExtra("body", detailsInfo.getApprLaw());//政务服务依据
		}

		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is the only view registered with this listener, and it closes the
		// screen.
		case R.id.app_left_textview:
			finish();
			break;
		}

	}
}
