/*
 * Screen that lists apps fetched from the server in one of two categories, chosen with a radio
 * group. onCreate builds the views, wires the radio listener and then loads RECOMMEND_BIBEI into
 * an adapter that starts empty. Each load shows a progress dialog, asks AsyncHttpUtil.queryAppWall
 * for the chosen type, parses the JSON into AppWallResult and passes its list to the adapter, or
 * null to empty it. A failure shows a confirm dialog instead. Requests started by this screen are
 * cancelled in onDestroy.
 */
package com.welvitor.nbt.apps.apprecommend;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.AppWallResult;

import org.apache.http.Header;

public class AppRecommend extends BaseActivity implements IRule {

	private ListView mListView;
	private ProgressDialog progressDialog;
    private AppsRecommendAdapter mAdapter;
    
    /**
     * 获取必备app
     */
    private static final int RECOMMEND_BIBEI = 0;
    /**
     * 获取推荐app
     */
    private static final int RECOMMEND_TUIJIAN = 1;
    private RadioGroup mRadioGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps_recommend_main);
		// Order matters here: initEvent uses mRadioGroup, and initContent uses mListView and
		// progressDialog, all of which initView assigns.
		initView();
		initEvent();
		initContent();
	}
	
	@Override
	public void initContent() {
		// Null data makes getCount return 0, so the list stays empty until the first response
		// arrives.
		mAdapter = new AppsRecommendAdapter(this, null);
		mListView.setAdapter(mAdapter);
		//必备 apps 先获得
		getAppInfos(RECOMMEND_BIBEI);
	}

	@Override
	public void initDataSet() {
	}

	@Override
	public void initView() {
		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView title = (TextView)findViewById(R.id.app_title_textview);
		title.setText(getString(R.string.right_list_item8));
		mListView = (ListView)findViewById(R.id.apps_recommend_list);
		// One dialog is created here and reused for every request.
		progressDialog = Window.progressDialog(this, getString(R.string.dialog_title),getString(R.string.progress_info));
		mRadioGroup = (RadioGroup)findViewById(R.id.apps_recommend_radiogroup);
	}

	@Override
	public void initEvent() {
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab change sends a new request; results are not cached, so switching back
				// to a tab loads it again.
				switch (checkedId) {
				    case R.id.radio_bibei:
				    	getAppInfos(RECOMMEND_BIBEI);
				    	break;
				    case R.id.radio_tuijian:
				    	getAppInfos(RECOMMEND_TUIJIAN);
				    	break;
				    default:
					    break;
				}
			}
		});
	}

	@Override
	public void initHandler() {
	}

	@Override
	public void initView(View v) {
	}

	/**
	 * 获取推荐app业务
	 */
	private void getAppInfos(final int apptype) {
        progressDialog.show();
        AsyncHttpUtil.queryAppWall(this, apptype, new BaseJsonHttpResponseHandler<AppWallResult>() {
			
			@Override
			protected AppWallResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				return (AppWallResult) JsonUtil.jsonToBean(rawJsonData, AppWallResult.class);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
					AppWallResult response) {
				progressDialog.dismiss();
			    // A null response, a null list and an empty list all go through refreshData(null),
			    // which empties the list instead of keeping the previous category's rows.
			    if(null != response && null != response.getDATALIST() && !response.getDATALIST().isEmpty()){
			    	mAdapter.refreshData(response.getDATALIST());
			    } else {
			    	mAdapter.refreshData(null);
			    }
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData, AppWallResult errorResponse) {
				// The adapter is not touched on failure, so any rows already shown stay visible.
				Window.confirm_ex(AppRecommend.this, getString(R.string.title2), getString(R.string.message2),getString(R.string.sure));
				progressDialog.dismiss();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests that were started with this activity as their context.
		AsyncHttpUtil.cancelRequest(this);
	}
}
