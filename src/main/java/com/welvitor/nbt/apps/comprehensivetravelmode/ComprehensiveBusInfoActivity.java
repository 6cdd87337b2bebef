/*
 * Shows the bus lines that serve one station. onCreate first builds the views, then wires events,
 * then creates the list adapter. It then reads the station name and distance from the launching
 * intent's extras, shows them in the header, and requests bus info for that station name. The
 * request's BUSLINES replace the contents of mData, the list the adapter shows. A single progress
 * dialog covers the request, and requests tied to this activity are cancelled when it is
 * destroyed.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.comprehensivetravelmode.adapter.ComprehensiveBusInfoAdapter;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComprehensiveBusInfo;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.GetBusInfoResult;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class ComprehensiveBusInfoActivity extends BaseActivity implements IRule {
	
	/**
	 * Owned here but also held by mAdapter; onSuccess changes it in place and then notifies the
	 * adapter instead of creating a new list.
	 */
	private ArrayList<ComprehensiveBusInfo> mData;
	private ComprehensiveBusInfoAdapter mAdapter;
	
	private ListView mListView;
	private TextView title;
	private TextView distance;
	private TextView collect;
	private ProgressDialog progressDialog;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comprehensivetravel_businfo);
		initView();
		initEvent();
		// initView must run before initEvent and initContent, because they use collect and
		// mListView, which initView looks up; in any other order those fields are still null.
		initContent();    
        Bundle bundle = this.getIntent().getExtras();
        // With no extras the header stays empty, no request is sent and the list remains empty.
        if(bundle!=null)
        {
        	String stationname = bundle.getString("stationname");
        	String distanceString = bundle.getString("distance");
        	String stationid = bundle.getString("stationid");
        	title.setText(stationname);
    		// A distance of "350" shows as "350m"; a missing distance extra concatenates as
    		// "nullm".
    		distance.setText(distanceString+"m");
    		// The station name, not stationid, is the key sent to the server.
    		getInfos(stationname);
        }
	}
	
	@Override
	public void initContent() {
		mData = new ArrayList<ComprehensiveBusInfo>();
		mAdapter = new ComprehensiveBusInfoAdapter(this,mData);
		mListView.setAdapter(mAdapter);
	}
	@Override
	public void initView() {
		TextView btnLeft = (TextView)findViewById(R.id.app_left_textview);
        btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
        });
        TextView btnCenter = (TextView)findViewById(R.id.app_title_textview);
        btnCenter.setText(getString(R.string.busquery_station_detail_title));
        collect = (TextView)findViewById(R.id.app_right_textview);
        collect.setBackgroundResource(R.drawable.comprehensive_shoucang_normal);
        mListView = (ListView)findViewById(R.id.activity_comprehensivetravel_businfo_list);
        title = (TextView)findViewById(R.id.activity_comprehensivetravel_businfo_title);
        distance = (TextView)findViewById(R.id.activity_comprehensivetravel_businfo_distance);
        // Created once here and reused by every getInfos call.
        progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.progress_info));
	}

	@Override
	public void initDataSet() {
		
	}

	@Override
	public void initEvent() {
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
        });
			
	}

	@Override
	public void initHandler() {
		
	}
	
	/**
	 * Shows the progress dialog before sending, and each callback below dismisses it.
	 */
	private void getInfos(String objid) {
		progressDialog.show();
		
        AsyncHttpUtil.comprehensiveBusInof(this,objid, new BaseJsonHttpResponseHandler<GetBusInfoResult>(){

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, GetBusInfoResult arg4) {
				// On failure an error dialog appears and mData keeps whatever it held before.
				Window.confirm_ex(ComprehensiveBusInfoActivity.this, getString(R.string.title2),
						getString(R.string.message2), getString(R.string.sure));
			    progressDialog.dismiss();				
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2, GetBusInfoResult arg3) {
				// Clearing first makes each response replace the list rather than append to it; a
				// null result or null BUSLINES leaves the list empty.
				mData.clear();
				if(arg3!=null&&arg3.getBUSLINES()!=null){
					mData.addAll(arg3.getBUSLINES());
				}
				mAdapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
			@Override
			protected GetBusInfoResult parseResponse(String arg0, boolean arg1) throws Throwable {
				 // Converts the raw JSON text into a GetBusInfoResult, which the handler then
				 // passes to onSuccess or onFailure as the last argument.
				 return (GetBusInfoResult) JsonUtil.jsonToBean(arg0,GetBusInfoResult.class);
			}      	
        	
        });
	}
	
	public void onResume() {
		super.onResume();
	}
	
    protected void onDestroy() {
    	// Cancels requests sent with this activity as context, such as the one from getInfos,
    	// before the activity is torn down.
    	AsyncHttpUtil.cancelRequest(this);
        super.onDestroy();
    }

	@Override
	public void initView(View container) {
		
	}
}
