/*
 * Shows the logged-in user's past taxi orders in a list. onCreate wires the title bar and the
 * list, then queryHistory either puts a login prompt in the empty view or fetches the history over
 * HTTP. The response is parsed with JsonUtil into a TaxiHistoryResult and handed to showHistory,
 * which builds a two-line ArrayAdapter. Requests started by this activity are cancelled in
 * onDestroy.
 */
package com.welvitor.nbt.apps.taxi;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.TaxiHistoryInfo;
import com.welvitor.nbt.obj.TaxiHistoryResult;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 叫车记录：当前用户的历史叫车订单（上车地点、目的地、时间、车牌）
 */
public class CallTaxiInfoHistoryActivity extends BaseActivity {

	private ListView listView;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_taxi_history);
		((TextView) findViewById(R.id.app_title_textview)).setText(R.string.call_taxi_history);
		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.call_taxi_history_listview);
		emptyView = (TextView) findViewById(R.id.call_taxi_history_empty);
		// The empty view shows while the adapter is null or empty, so it also carries the
		// not-logged-in message set in queryHistory.
		listView.setEmptyView(emptyView);
		// Runs before queryHistory, which calls showProgressView.
		initProgressView();
		queryHistory();
	}

	private void queryHistory() {
		UserConfig userConfig = UserConfig.getInstance(this);
		// Without a login there is no user id to query, so no request is sent and the list stays
		// empty with the prompt text.
		if (!userConfig.isLogged()) {
			emptyView.setText(R.string.coach_ticket_str123);
			return;
		}
		showProgressView();
		AsyncHttpUtil.taxiQueryHistory(this, userConfig.getUserID(),
				new BaseJsonHttpResponseHandler<TaxiHistoryResult>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
							TaxiHistoryResult response) {
						dismissProgressView();
						// A null response (parseResponse yields null for invalid JSON) and a null
						// list both become an empty list, so an adapter is always set and the
						// empty view appears.
						ArrayList<TaxiHistoryInfo> list = response != null ? response.getDATA_LIST() : null;
						showHistory(list != null ? list : new ArrayList<TaxiHistoryInfo>());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							String rawJsonData, TaxiHistoryResult errorResponse) {
						dismissProgressView();
						// A failure only dismisses the progress view and shows a dialog; any
						// adapter already set is left as it was.
						Window.confirm_ex(CallTaxiInfoHistoryActivity.this, getString(R.string.title2),
								getString(R.string.message2), getString(R.string.sure));
					}

					@Override
					protected TaxiHistoryResult parseResponse(String rawJsonData, boolean isFailure)
							throws Throwable {
						// Parses both success and failure bodies; jsonToBean returns null instead
						// of throwing on invalid JSON.
						return JsonUtil.jsonToBean(rawJsonData, TaxiHistoryResult.class);
					}
				});
	}

	private void showHistory(ArrayList<TaxiHistoryInfo> list) {
		listView.setAdapter(new ArrayAdapter<TaxiHistoryInfo>(this, android.R.layout.simple_list_item_2,
				android.R.id.text1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or reuses simple_list_item_2 and fills text1 with the
				// item's toString; both lines are then overwritten with formatted strings.
				View view = super.getView(position, convertView, parent);
				TaxiHistoryInfo info = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(
						getString(R.string.call_taxi_history_route, info.getGOTONADDRESS(), info.getDESTINATION()));
				((TextView) view.findViewById(android.R.id.text2)).setText(
						getString(R.string.call_taxi_history_info, info.getCREATE_DATE(), info.getCARNO()));
				return view;
			}
		});
	}

	@Override
	public void onDestroy() {
		// Cancels requests started with this context so no callback touches the views after the
		// activity is gone.
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}
}
