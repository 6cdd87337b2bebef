/*
 * Lets the user pick a place from saved paths or recommended scenic spots and hands it back to the
 * caller as an activity result. onCreate builds both lists, then starts loading: saved paths only
 * for a signed-in user, scenic spots always, with the progress view covering the scenic request.
 * Tapping any row puts city, province, street and coordinate extras into an Intent, sets RESULT_OK
 * and finishes. The saved-path adapter calls back clearData to delete a path on the server.
 */
package com.welvitor.nbt.apps.travelPlanning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.travelPlanning.adapter.CollectedPointsAdapter;
import com.welvitor.nbt.apps.travelPlanning.adapter.OnCollectionListener;
import com.welvitor.nbt.apps.travelPlanning.adapter.ViewSpotAdapter;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.MyListView;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PathDeleteRequestParameters;
import com.welvitor.nbt.obj.PathCollectInfo;
import com.welvitor.nbt.obj.PathCollectResult;
import com.welvitor.nbt.obj.PathObj;
import com.welvitor.nbt.obj.TourismInfo;
import com.welvitor.nbt.obj.UsedAddressResult;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 常用地址界面
 */
public class UsedAddressActivity extends BaseActivity implements View.OnClickListener, OnCollectionListener{

	/**
	 * Backing list shared with viewSpotAdapter, filled in place from the scenic-spot response.
	 */
	private ArrayList<TourismInfo> viewSpotData = new ArrayList<TourismInfo>();
	private ViewSpotAdapter viewSpotAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_used_address_layout);
		initProgressView();
		initView();
		initDataSet();
	}
	
	@Override
	public void onDestroy() {
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}

	public void initView(){
		//返回按钮
		TextView appLeft = (TextView)findViewById(R.id.app_left_textview);
		appLeft.setOnClickListener(this);
		//标题
		TextView appTitle = (TextView)findViewById(R.id.app_title_textview);
		appTitle.setText(getString(R.string.used_address));
		MyListView collectionListView = (MyListView)findViewById(R.id.mycollection_listview);
		// The list starts with no data; initDataSet loads the signed-in user's collected points.
		collectionAdapter = new CollectedPointsAdapter(this, null, this) ;
		collectionListView.setAdapter(collectionAdapter);
		collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are PathObj values; the coordinate key is spelled longtitude, so the
				// receiving activity must read that exact key.
				PathObj collectionPoint = (PathObj)parent.getItemAtPosition(position);
				Intent data = new Intent();
				data.putExtra("city", collectionPoint.getCITY());
				data.putExtra("province", collectionPoint.getPROVINCE());
				data.putExtra("district", collectionPoint.getCOUNTY());
				data.putExtra("street", collectionPoint.getROADNAME());
				data.putExtra("latitude", collectionPoint.getGeoLat());
				data.putExtra("longtitude", collectionPoint.getGeoLon());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		//景点推荐
		MyListView viewSpotListView = (MyListView)findViewById(R.id.viewspot_listview);
		viewSpotAdapter = new ViewSpotAdapter(UsedAddressActivity.this,viewSpotData) ;
		viewSpotListView.setAdapter(viewSpotAdapter);
		viewSpotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TourismInfo viewSpotPoint = (TourismInfo)parent.getItemAtPosition(position);
				Intent data = new Intent();
				// Scenic spots carry no address fields, so city and province are fixed values, no
				// district extra is set, and the coordinates are converted to String.
				data.putExtra("city", "宁波市");
				data.putExtra("province", "浙江省");
				data.putExtra("street", viewSpotPoint.getscenicName());
				data.putExtra("latitude", viewSpotPoint.getgeoLat()+"");
				data.putExtra("longtitude", viewSpotPoint.getgeoLon()+"");
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
	}
	
	public void initDataSet(){
		if (UserConfig.getInstance(this).isLogged()) {
			// Asks for the current user's saved paths with 0 and 20 as the paging arguments; this
			// runs alongside the scenic request and shows no progress view.
			AsyncHttpUtil.qryMyPathsV1(this, UserConfig.getInstance(this).getUserID(), 0, 20,
					new BaseJsonHttpResponseHandler<UsedAddressResult>() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2, UsedAddressResult arg3) {
					// A null result or a null list leaves the adapter as created, and onFailure
					// does nothing, so errors here stay silent.
					if (arg3 != null && arg3.getQUERY_MYPATH_BYPAGE() != null) {
						collectionAdapter.setData(arg3.getQUERY_MYPATH_BYPAGE());
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, UsedAddressResult arg4) {
				}

				@Override
				protected UsedAddressResult parseResponse(String s, boolean b) throws Throwable {
					return (UsedAddressResult) JsonUtil.jsonToBean(s, UsedAddressResult.class);
				}
			});
		}
		// Only the scenic-spot request shows and hides the progress view.
		showProgressView();
		AsyncHttpUtil.searchUsedAddress(this,  "api/indivdual/common/address.json", new BaseJsonHttpResponseHandler<UsedAddressResult>(){

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					UsedAddressResult arg3) {
				dismissProgressView();
				
				if(arg3 == null || !arg3.getSuccess()){
					Toast.makeText(UsedAddressActivity.this, R.string.no_bus_data, Toast.LENGTH_LONG).show();
					return;
				}
				
				//请求到景点推荐数据
				if(arg3.getScenicrecom() == null || arg3.getScenicrecom().isEmpty()) return;
				// A missing or empty recommendation list has already returned with no message;
				// otherwise the items are appended and the adapter redraws.
				viewSpotData.addAll(arg3.getScenicrecom()) ;
				viewSpotAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					String arg3, UsedAddressResult arg4) {
				dismissProgressView();
	    	
		    	// A failed request shows a confirm dialog rather than a toast.
		    	Window.confirm_ex(UsedAddressActivity.this, getString(R.string.title2), getString(R.string.no_bus_data), getString(R.string.sure));
			}
			
			@Override
		    protected UsedAddressResult parseResponse(String s, boolean b) throws Throwable {
		    	return (UsedAddressResult)JsonUtil.jsonToBean(s, UsedAddressResult.class);
		    }
			
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.app_left_textview:
			finish();
			break;
		}
	}

	/**
	 * Declared here but assigned in initView, which onCreate runs before any adapter callback can
	 * reach clearData.
	 */
	private CollectedPointsAdapter collectionAdapter;
	@Override
	public void clearData(PathObj pathObj) {
		showProgressView();
    	String userId = UserConfig.getInstance(UsedAddressActivity.this).getUserID();
    	
		PathDeleteRequestParameters parameter = new PathDeleteRequestParameters(userId, pathObj);
		AsyncHttpUtil.deletePathInfo(UsedAddressActivity.this, parameter, new BaseJsonHttpResponseHandler<PathCollectResult>(){

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					String arg3, PathCollectResult arg4) {
				dismissProgressView();
				Window.info(UsedAddressActivity.this, getString(R.string.message2));
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					PathCollectResult arg3) {
				dismissProgressView();
				if(null == arg3){
					return;
				}
				
				if(arg3.getDELETE_MYPATH_FLAG() == null || arg3.getDELETE_MYPATH_FLAG().isEmpty()){
					
					return;
				}
				// Only the first entry of DELETE_MYPATH_FLAG is read, and its RETURN_CODE must
				// parse as an integer.
				PathCollectInfo.PathCollectObj info =  ((PathCollectInfo) arg3.getDELETE_MYPATH_FLAG().get(0)).getRESULT();
				int flag = -1 ;
				if(info != null){
					flag=  Integer.parseInt(info.getRETURN_CODE());
				}
				
				// A missing RESULT keeps flag at -1, so it and any negative code both show
				// travel_prompt17; a non-negative code only ends the progress view.
				if(flag < 0){
					Window.info(UsedAddressActivity.this, getString(R.string.travel_prompt17));
					return;
				}
			}

			@Override
		    protected PathCollectResult parseResponse(String s, boolean b) throws Throwable {
		    	return (PathCollectResult)JsonUtil.jsonToBean(s, PathCollectResult.class);
		    }
			
		});
	}
	
	
}
