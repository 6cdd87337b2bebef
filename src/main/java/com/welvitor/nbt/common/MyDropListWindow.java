/*
 * Builds and runs one shared popup list of place choices: the current location, home, company, a
 * travel-map entry and, optionally, a used-address entry. createDropListWindow stores the caller's
 * context and callback, fills the rows from the location set through the setters and from home and
 * company records in the local database, and then wires row clicks. A click on a row that has a
 * point passes that row to the callback. A home or company row without a point starts a server
 * lookup. If the lookup finds a record, the record is saved and the list is rebuilt. If it does
 * not, the map screen opens instead. The location row without a point shows a prompt and reports
 * an error.
 */
package com.welvitor.nbt.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.MapCommonActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.obj.DailyWorkResultInfo;
import com.welvitor.nbt.obj.HomeCompanyObj;
import com.welvitor.nbt.obj.LocationObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 我的下拉列表窗口，包括 我的位置、我的公司、我的家等，用于提供选择
 */
public class MyDropListWindow implements View.OnClickListener{
	/**
	 * Rows shown in the list, each a map with keys "title", "pt" and "city". createAdapterData
	 * clears and refills this one list in place, and the adapter is given this same list.
	 */
	private ArrayList<Map<String, Object>> data=new ArrayList<Map<String, Object>>(); 
    private DropListAdapter  dropListAdapter;
    private PopupWindow      mInfoPopWindow;
    private Context          context;
    private com.welvitor.nbt.common.Callback callback;
    private DropListData     dropListData;
	private boolean          isNeedUsedAddress;
	/**
	 * Single shared instance. Context, callback and the address option are overwritten on every
	 * createDropListWindow call, so later requests and callbacks use the most recent caller.
	 */
	public static MyDropListWindow instance = null;
    /**
     * Row titles in list order. The click handler matches a row by comparing its title with these
     * strings, so indices 0 to 2 must line up with the rows built for i==0, 1 and 2 in
     * createAdapterData.
     */
    private static int[] titleNameId={
    	R.string.hint_info1,
    	R.string.my_home, 
    	R.string.my_company,
    	R.string.travel_map
    };
    
    private MyDropListWindow(){
	      if(dropListData==null){
	    	  dropListData=new DropListData();
	      }	
    }    
    
    public static MyDropListWindow getInstance(){
    	if(instance==null){
    		instance=new MyDropListWindow();
    	}
    	return instance;
    }
    
    /**
     * The rows are built before the view is inflated so the adapter starts with a full list. The
     * returned popup is also kept in mInfoPopWindow, which the close button and the map redirect
     * dismiss later.
     */
    public PopupWindow createDropListWindow(final Context context, final com.welvitor.nbt.common.Callback callback, boolean isNeedUsedAddress){
    	this.context=context;
    	this.isNeedUsedAddress=isNeedUsedAddress;
    	this.callback=callback;
    	createAdapterData();
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View popWindowView=inflater.inflate(R.layout.travel_popwindow_layout,null); 
        popWindowView.findViewById(R.id.right_btn).setOnClickListener(this);

	    ListView listView=(ListView)popWindowView.findViewById(R.id.popwindow_listview);
	        
	    dropListAdapter=new DropListAdapter(context,data); 
	        
	    listView.setAdapter(dropListAdapter); 
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    		 ListView listView = (ListView) parent;
		    		 @SuppressWarnings("unchecked")
		    		 Map<String, Object> obj = (Map<String, Object>) listView.getItemAtPosition(position);
		    		 String title = obj.get("title").toString();
		    		 // A null "pt" means no coordinates are known for that row. The travel-map row
		    		 // and the used-address row carry a non-null marker, so they never enter this
		    		 // branch and always go straight to the callback.
		    		 if (obj.get("pt") == null) {
		    			// Example: the location row before setLocationData has supplied a point.
		    			// It shows a confirm prompt and reports error code 1, and no request is
		    			// sent.
		    			if (title.equals(context.getString(titleNameId[0]))) { 
		    				 String promptStr=context.getString(R.string.travel_prompt1);
		    				 Window.confirm_ex(context,context.getString(R.string.title2),promptStr, context.getString(R.string.sure));
		    				 if (callback != null) {
		    					 callback.error(1);
		    				 }
		    			} else if(title.equals(context.getString(titleNameId[1]))) {
		    				requestData(Config.TYRE_MY_HOME);
		    			}else if(title.equals(context.getString(titleNameId[2]))) {
		    				requestData(Config.TYRE_MY_COMPANY);
		    			}
		    		 } else {
		    			 if (callback != null)  callback.handle(obj); 
		    		 }
                  }
	    });

        mInfoPopWindow=Window.createPopWindow(popWindowView,context);

        return mInfoPopWindow; 
    }
    /**
     * 查询我的家、公司地址
     * @param type
     */
	private void requestData(final String type) {
		 // The lookup runs only when the activity reports a logged-in user. Otherwise the click
		 // does nothing. The context must be a BaseActivity for these casts.
		 if(((BaseActivity)context).checkLogInState()){
			 String userId = UserConfig.getInstance(context).getUserID();
             ((BaseActivity)context).showProgressView();
             // The progress view shown above is dismissed in both the failure callback and the
             // success callback.
             AsyncHttpUtil.queryMyLifeInfo(context, userId, type, new BaseJsonHttpResponseHandler<DailyWorkResultInfo>() {

			        @Override
			        protected DailyWorkResultInfo parseResponse(String rawJsonData,
			                boolean isFailure) throws Throwable {
			            // The raw JSON body is turned into a DailyWorkResultInfo, which is passed
			            // to onSuccess or onFailure.
			            DailyWorkResultInfo resultInfo=(DailyWorkResultInfo)JsonUtil.jsonToBean(rawJsonData, DailyWorkResultInfo.class);       		    

				        return resultInfo;
			        }

			        @Override
			        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DailyWorkResultInfo response) {
			        	((BaseActivity)context).dismissProgressView();
			            Toast.makeText(context,R.string.no_found_data, Toast.LENGTH_LONG).show();
			        }

			        @Override
			        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final DailyWorkResultInfo response) {
			        	DailyWorkResultInfo resultInfo=response;
			        	((BaseActivity)context).dismissProgressView();
			        		 updateDropListByResultData(resultInfo,type);
			         }
			 });
		 }

	}

	/**
	 * 根据查找的结果数据，更新下拉列表
	 * @param resultInfo
	 * @param type
	 */
	private void updateDropListByResultData(DailyWorkResultInfo resultInfo,String type){
		boolean isValidData=false;
		// Only the first entry whose TYPE equals the requested type is saved. Entries of other
		// types in the same response are ignored.
		if(resultInfo!=null&&resultInfo.getQUERY_MYLIFE_FLAG()!=null&&!resultInfo.getQUERY_MYLIFE_FLAG().isEmpty()){
			for (HomeCompanyObj obj : resultInfo.getQUERY_MYLIFE_FLAG()) {
				if (type.equals(obj.getTYPE())) {
					DatabaseBox.getInstance().getHomeCompanyHistoryOperator().save(obj);
					isValidData=true;
					break;
				}
			}			
		}
		
		if(isValidData){
		   // The rebuild reads the entry just saved back from the database. Row 1 is home and row
		   // 2 is company, so the callback receives the freshly filled row.
		   updateDropList();
		   if(type.equals(Config.TYRE_MY_COMPANY)&&callback!=null){
			   callback.handle(data.get(2));
		   }else if(type.equals(Config.TYRE_MY_HOME)&&callback!=null){
			   callback.handle(data.get(1));	
		   }
		}else{
			// If no matching entry came back, the user is sent to pick the place on the map, and
			// the popup is closed.
			setLatLngFromMap(type);
			mInfoPopWindow.dismiss();
		}

	}
	
	/**
	 * 从地图获取地址
	 * @param type
	 */
	private void setLatLngFromMap(String type){
		Intent _intent = new Intent(context, MapCommonActivity.class);
		Bundle _bundle=new Bundle();
		// For any type other than home or company, the bundle stays empty.
		if(type.equals(Config.TYRE_MY_HOME)){
    		  _bundle.putString("title",context.getString(titleNameId[1]));
    		  _bundle.putString("type",Config.TYRE_MY_HOME);
		}else if(type.equals(Config.TYRE_MY_COMPANY)){
    		  _bundle.putString("title",context.getString(titleNameId[2]));
    		  _bundle.putString("type",Config.TYRE_MY_COMPANY);
		}
		_intent.putExtras(_bundle);
		context.startActivity(_intent);	
	}
	
	/**
	 * 设置我的地理位置
	 * @param myLocation
	 */
	public void setLocationData(LatLng myLocation){
   	    // The value is only read by the next createAdapterData. The list on screen does not change
   	    // until it is rebuilt.
   	    dropListData.myLocation=myLocation;		
    }
	
	/**
	 * 设置我当前地理位置的所在地区
	 * @param city
	 */
	public void setCityOfLocation(String city){
	    dropListData.cityOfMyLocation=city;		
	}
    /**
     * 创建下拉列表的数据
     */
	private void createAdapterData(){
	    // The list is cleared rather than replaced, because the adapter holds the same list
	    // object.
	    data.clear();
		LatLng  myCompany=null;
		LatLng  myHome=null;
		String  cityOfMyCompany=null;
		String  cityOfMyHome=null;
		// These variables are shared by the home and company parsing below. Each LatLng is built
		// right after its own pair is parsed.
		double  latitude=0;
		double  longitude=0;
	    HomeCompanyObj obj1 = DatabaseBox.getInstance().getHomeCompanyHistoryOperator().getDate(Config.TYRE_MY_COMPANY);
		HomeCompanyObj obj2= DatabaseBox.getInstance().getHomeCompanyHistoryOperator().getDate(Config.TYRE_MY_HOME);
		if(obj2!=null){
		   // Uses only the first LOCATION entry. An empty list throws here, and unparsable text
		   // leaves that point null.
		   try {
		   latitude=Double.valueOf(((LocationObj)obj2.getLOCATION().get(0)).getLatitude());
           longitude=Double.valueOf(((LocationObj)obj2.getLOCATION().get(0)).getLongitude());			
		   myHome=new LatLng(latitude,longitude);
		   } catch (NumberFormatException e) {
		   }
		   // The city is kept even when the coordinates failed to parse, so a row can have a city
		   // but a null point.
		   cityOfMyHome=obj2.getCITY();
		}
			
		if(obj1!=null){
		   try {
		   latitude=Double.valueOf(((LocationObj)obj1.getLOCATION().get(0)).getLatitude());
           longitude=Double.valueOf(((LocationObj)obj1.getLOCATION().get(0)).getLongitude());	
		   myCompany=new LatLng(latitude,longitude);
		   } catch (NumberFormatException e) {
		   }
		   cityOfMyCompany=obj1.getCITY();
		}
	    // The loop always makes four rows. With isNeedUsedAddress set, the block below adds a
	    // fifth row.
	    for(int i=0;i<titleNameId.length;i++) {
            HashMap<String,Object> map=new HashMap<String,Object>();    
            if(i==0){
          	  map.put("title",context.getString(R.string.hint_info1));
              map.put("pt", dropListData.myLocation);
              map.put("city", dropListData.cityOfMyLocation);        		
            }else if(i==1){
          	  map.put("title",context.getString(R.string.my_home));
              map.put("pt", myHome);
              map.put("city", cityOfMyHome);        		
            }else if(i==2){
          	  map.put("title",context.getString(R.string.my_company));
              map.put("pt", myCompany);         
              map.put("city", cityOfMyCompany);        		
            }else if(i==3){
          	  map.put("title",context.getString(R.string.travel_map));
              // This non-null marker keeps the travel-map row out of the no-point branch. Its
              // "city" key is never set.
              map.put("pt", 0XFF);             		
            }
            data.add(map);
		}  
	    if(isNeedUsedAddress){
            HashMap<String,Object> map=new HashMap<String,Object>();             	
          	map.put("title",context.getString(R.string.used_address));
            map.put("pt", 0XFF);	
            map.put("city", null);
   		    data.add(map);
	    }
	}
   
	/**
	 * 更新下拉列表
	 */    
    public void updateDropList(){
    	// The list is rebuilt only if it is empty or some row has no point. For example, if all of
    	// location, home and company have points, nothing is reloaded.
    	boolean needUpdate=false;
		int size=data.size();
		if (size != 0) {
			for (int i = 0; i < size; ++i) {
				if (data.get(i).get("pt") == null) {
					needUpdate = true;
					break;
				}
			}
		} else {
			needUpdate = true;
		}

		if (needUpdate) {
			createAdapterData();
			// The adapter is handed the rebuilt rows and then told to redraw.
			dropListAdapter.addData(data);
			dropListAdapter.notifyDataSetChanged();
		}
    }
	/**
	 * Only the close button is handled here. It dismisses the popup if one has been created.
	 */
	@Override
	public void onClick(View view) {
        switch(view.getId()){
        case R.id.right_btn:
             if(mInfoPopWindow!=null){
          	    mInfoPopWindow.dismiss();
             }           
             break;    
        }
	}
	
	/**
	 * Holds the current location and its area, set from outside and read when the location row is
	 * built.
	 */
	class DropListData{
		 LatLng myLocation;
		 String cityOfMyLocation;
	}	
}
