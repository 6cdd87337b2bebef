/*
 * Shows the credit history of one enterprise whose owner name and type arrive as intent extras
 * from the list screen. onCreate fills the name header, then requestData queries the detail
 * endpoint once with those two values. When the result is successful and non-empty, the first
 * record supplies the type name and all records fill the list.
 */
package com.welvitor.nbt.apps.enterpriseCredit;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.enterpriseCredit.adapter.CreditDetailAdapter;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.EnterpriseCreditInfo;
import com.welvitor.nbt.obj.EnterpriseCreditResult;

import org.apache.http.Header;

public class EnterpriseCreditDetail extends BaseActivity implements OnClickListener {

	private String ownerName;

	private String ownerType;
	
	private TextView typeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_detail_layout);
		initProgressView();
		initView();
		requestData();
	}

	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.app_title_textview);
		titleView.setText(getString(R.string.enterprise_credit_history));
		findViewById(R.id.app_left_textview).setOnClickListener(this);
		// The extras are read here, before requestData runs, because the request sends these two
		// fields as its key and code.
		ownerName=getIntent().getStringExtra("owner_name");
		ownerType=getIntent().getStringExtra("owner_type");
		TextView name=(TextView) findViewById(R.id.ownername_textview);
		name.setText(ownerName);
		typeView=(TextView) findViewById(R.id.ownertype_textview);

	}

	private void requestData() {
		showProgressView();
		// Page index and size are passed as 0 because this screen makes a single request and has
		// no paging.
		AsyncHttpUtil.qryEnterpriseCreditInfo(this, "api/PispOwnerCreditController/getOwnerCreditDetail4App.json", ownerName,ownerType,0,0,
				new BaseJsonHttpResponseHandler<EnterpriseCreditResult>() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
							EnterpriseCreditResult errorResponse) {
						// On failure only the progress view is hidden; the list stays empty and no
						// message is shown.
						dismissProgressView();
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
							EnterpriseCreditResult response) {
						dismissProgressView();
						if (response.isSuccess() && response.getResult() != null && !response.getResult().isEmpty()) {
							// The type label comes from the first record only, while a new adapter
							// is built over the whole result list.
							typeView.setText(((EnterpriseCreditInfo) response.getResult().get(0)).getOwnerTypeName());
							ListView listView=(ListView) findViewById(R.id.credit_listview);
							CreditDetailAdapter adapter = new CreditDetailAdapter(EnterpriseCreditDetail.this, response.getResult());
							listView.setAdapter(adapter);
						}
					}
					
					@Override
					protected EnterpriseCreditResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						return (EnterpriseCreditResult) JsonUtil.jsonToBean(rawJsonData, EnterpriseCreditResult.class);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_left_textview:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Asks AsyncHttpUtil to cancel requests issued with this activity as context before
		// teardown.
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}
}
