/*
 * Shows bike-station markers on a map, opens a detail pop window for a tapped station with a
 * collect/uncollect toggle, and marks the map centre after each move. Each station goes into
 * itemOverlayData under its point's toString(), a marker tap looks it up by that same key and
 * stores it in currentItemKey, and the pop view's buttons read the station back through
 * currentItemKey. The infoWindow field is shared state: while it is non-null a finished map move
 * is ignored, and while it is null the new centre gets the location marker and a station search
 * callback. onRecycle frees the icon bitmaps and empties the station map.
 */
package com.welvitor.nbt.apps.map;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PointCollectionRequestParameters;
import com.welvitor.nbt.obj.BicycleObj;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;
import com.welvitor.nbt.obj.MapLocation;
import com.welvitor.nbt.obj.ServPosCollectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

public class MyBicycleOverlay implements
		BaiduMap.OnMapClickListener,BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMapStatusChangeListener{
	private BaiduMap baiduMap;
	private Context mContext;
	private View locationSelectedView;
	/**
	 * One view is reused for every station's pop window, so showMarkerPopInfo overwrites its texts
	 * and collect icon each time.
	 */
	private View itemPopView;
	
	private Marker locationSelectedMarker;
	private InfoWindow locationInfoWindow;
	private LocationInfoWindowInterface locationInfoWindowInterface;
	private BitmapDescriptor bdLocationSelected;
	
	private ItemOverlayInterface itemOverlayInterface;
	/**
	 * Non-null only while a station pop window is open; onMapStatusChangeFinish checks it to
	 * decide whether a finished move starts a search.
	 */
	private InfoWindow infoWindow;
	private BitmapDescriptor bdItemRed;
	private BitmapDescriptor bdItemBlue;
	private BitmapDescriptor bdItemGreen;
	private BitmapDescriptor bdItemBrown;
	private BitmapDescriptor bdItemBikeBlue;
	private BitmapDescriptor bdItemBikeYellow;
	/**
	 * Stations keyed by LatLng.toString() of their point; a second station at the same point
	 * replaces the first here, while both markers stay on the map.
	 */
	private Map<String, Object> itemOverlayData = new HashMap<String, Object>();
	/**
	 * Key of the station whose pop window was last shown; it stays set after the window is hidden.
	 */
	private String currentItemKey;
    /**
     * Station being collected or uncollected, held in a field so the asynchronous response
     * handlers flip the isExist flag on that same object.
     */
    private BicycleObj bicycleObj;
	
	public MyBicycleOverlay(Context context, int selectedSiteImg,int itemImgRed, int itemImgBlue,
			int itemImgGreen, int itemImgBrown, int itemImgBikeBlue, int itemImgBikeYellow,
			BaiduMap baiduMap,View locationSelectedView,View itemPopView,
			ItemOverlayInterface itemOverlayInterface){
		mContext = context;
		
		bdLocationSelected =  BitmapDescriptorFactory
				.fromResource(selectedSiteImg);
		
		bdItemRed = BitmapDescriptorFactory.fromResource(itemImgRed);
		bdItemBlue = BitmapDescriptorFactory.fromResource(itemImgBlue);
		bdItemGreen = BitmapDescriptorFactory.fromResource(itemImgGreen);
		bdItemBrown = BitmapDescriptorFactory.fromResource(itemImgBrown);
		bdItemBikeBlue = BitmapDescriptorFactory.fromResource(itemImgBikeBlue);
		bdItemBikeYellow = BitmapDescriptorFactory.fromResource(itemImgBikeYellow);
		
		this.baiduMap = baiduMap;
		
		this.baiduMap.setOnMapClickListener(this);
		this.baiduMap.setOnMarkerClickListener(this);
		this.baiduMap.setOnMapStatusChangeListener(this);
		
		this.locationSelectedView = locationSelectedView;
		this.itemPopView = itemPopView;
		this.itemOverlayInterface = itemOverlayInterface;
		
		// The buttons are bound once and look up their station at click time through
		// currentItemKey, not when they are bound.
		setItemPopViewClickListener();
	}
	
	private void setItemPopViewClickListener(){
		// 点击步行导航按钮
		ImageView walkingNavigationImg = (ImageView) itemPopView
				.findViewById(R.id.bicycle_navigate_img);
		if (walkingNavigationImg != null) {
			walkingNavigationImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BicycleObj obj = (BicycleObj) itemOverlayData
							.get(currentItemKey);
					if (itemOverlayInterface != null) {
						// Hiding the window and nulling infoWindow before the route callback lets
						// the next finished map move count as a plain pan again.
						baiduMap.hideInfoWindow();
						infoWindow = null;
						itemOverlayInterface.onBicycleWalkingRouteSearchListener(obj
								.getpt());
					}
				}
			});
		}
		//添加或取消收藏
		ImageView collectBtn = (ImageView) itemPopView
				.findViewById(R.id.bicycle_collect_btn);
		if (collectBtn != null) {
			collectBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bicycleObj = (BicycleObj) itemOverlayData
							.get(currentItemKey);
					if (itemOverlayInterface != null) {
						baiduMap.hideInfoWindow();
						infoWindow = null;
						// Goes on only for a logged-in user; mContext must be a BaseActivity for
						// these casts.
						if(((BaseActivity) mContext).checkLogInState()){
							// isExist picks the direction: true deletes the collection by stop ID,
							// false adds it by bike site ID.
							if(bicycleObj.getisExist()){
								((BaseActivity) mContext).showProgressView();
								AsyncHttpUtil.deleteMyCollectionBicycle(mContext, UserConfig.getInstance(mContext).getUserID(),  
										bicycleObj.getstopsID(), new BaseJsonHttpResponseHandler() {
											@Override
											public void onSuccess(int statusCode,
													Header[] headers,
													String rawJsonResponse, Object parsedResponse) {
												((BaseActivity) mContext).dismissProgressView();
												// On success the local flag flips to not collected,
												// and an event with deleteState true tells
												// subscribers which ID was removed.
												bicycleObj.setisExist(false);
												BusAndBikeCollectionInfo obj = new BusAndBikeCollectionInfo();
												obj.setKINDID(bicycleObj.getstopsID());
												obj.setDeleteState(true);
												EventBus.getDefault().post(obj);
											}
											@Override
											protected Object parseResponse(
													String rawJsonData,
													boolean isFailure)
													throws Throwable {
												// The delete response body is not parsed; onSuccess
												// uses only the fact that it succeeded.
												return null;
											}

											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													Throwable throwable,
													String rawJsonData,
													Object errorResponse) {
												((BaseActivity) mContext).dismissProgressView();
												Toast toast = Toast.makeText(mContext,
														mContext.getString(R.string.travel_prompt17), Toast.LENGTH_SHORT);
												toast.show();
											}
										});
							}else{
								((BaseActivity) mContext).showProgressView();
								// Coordinates are sent as strings, together with the user ID,
								// title, address and the literal "ZXC".
								PointCollectionRequestParameters parameters=new PointCollectionRequestParameters(bicycleObj.gettitle(),
								String.valueOf(bicycleObj.getpt().latitude),String.valueOf(bicycleObj.getpt().longitude),
								UserConfig.getInstance(mContext).getUserID(), null, bicycleObj.getaddress(), "ZXC");
								parameters.setKindId(bicycleObj.getBike_site_id());
								AsyncHttpUtil.collectionPoint(mContext,parameters, new BaseJsonHttpResponseHandler() {
									
									@Override
									protected ServPosCollectionResult parseResponse(String arg0,
											boolean arg1) throws Throwable {
										// Parsing runs in the HTTP handler's parse step, so
										// onSuccess receives this ServPosCollectionResult as
										// parsedResponse.
										ServPosCollectionResult resultObj = JsonUtil.jsonToBean(arg0, ServPosCollectionResult.class);
										return resultObj;
									}
									
									@Override
									public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object parsedResponse) {
										((BaseActivity) mContext).dismissProgressView();
										ServPosCollectionResult resultObj = (ServPosCollectionResult)parsedResponse;
										// RETURN_CODE of the first ADD_MYPOI_FLAG entry decides
										// the outcome: "REPEAT" means already collected, a
										// positive number means newly added, and anything else
										// means not collected. For example, "12" shows the added
										// toast and posts an event, while "0" sets isExist to
										// false.
										String result = resultObj.getADD_MYPOI_FLAG().get(0).getRESULT().getRETURN_CODE();
										if("REPEAT".equals(result)){
											bicycleObj.setisExist(true);
											Toast.makeText(mContext, R.string.collection_str3, Toast.LENGTH_LONG).show();
										} else if(Integer.valueOf(result)>0){
											bicycleObj.setisExist(true);
											Toast.makeText(mContext, R.string.collection_str2, Toast.LENGTH_LONG).show();
											// The event carries the bike site ID, name, address
											// and a one-element location list, with deleteState
											// false, so subscribers get the new entry's details.
											BusAndBikeCollectionInfo obj = new BusAndBikeCollectionInfo();
											obj.setKINDID(bicycleObj.getBike_site_id());
											obj.setDeleteState(false);
											obj.setPOINTNAME(bicycleObj.gettitle());
											obj.setADDRESS(bicycleObj.getaddress());
									        MapLocation location = new MapLocation();
											location.setlatitude(String.valueOf(bicycleObj.getpt().latitude));
											location.setlongitude(String.valueOf(bicycleObj.getpt().longitude));
									        ArrayList<MapLocation> locations=new ArrayList<MapLocation>();
									        locations.add(location);
											 obj.setLOCATION(locations);
											 EventBus.getDefault().post(obj);
										}else{
											bicycleObj.setisExist(false);
											Toast.makeText(mContext, R.string.collection_str4, Toast.LENGTH_LONG).show();
										}
									}
									
									// On failure only the progress view is dismissed; isExist is
									// left unchanged.
									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable throwable,
											String rawJsonData,
											Object errorResponse) {
										((BaseActivity) mContext).dismissProgressView();
									}
								});
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * The title is rendered into a bitmap only when showLocationMarker builds the window, so a new
	 * title shows up on the next call to it.
	 */
	public void setLocationTitle(String title, LocationInfoWindowInterface listener){
		if(locationSelectedView != null){
			TextView titleTextView = (TextView)locationSelectedView.findViewById(R.id.taxi_popup_select_site_textview);
			titleTextView.setText(title);
		}
		locationInfoWindowInterface = listener;
	}
	
	public void onRecycle() {
		if (bdLocationSelected != null) {
			bdLocationSelected.recycle();
			bdLocationSelected = null;
		}
		
		if (bdItemRed != null) {
			bdItemRed.recycle();
			bdItemRed = null;
		}
		
		if(bdItemGreen != null){
			bdItemGreen.recycle();
			bdItemGreen = null;
		}
		
		if(bdItemBlue != null){
			bdItemBlue.recycle();
			bdItemBlue = null;
		}
		
		if(bdItemBrown != null){
			bdItemBrown.recycle();
			bdItemBrown = null;
		}
		
		if(bdItemBikeBlue != null) {
			bdItemBikeBlue.recycle();
			bdItemBikeBlue = null;
		}
		
		if(bdItemBikeYellow != null) {
			bdItemBikeYellow.recycle();
			bdItemBikeYellow = null;
		}
		
		// The markers already on the map are not removed here; clearAllItemData does that.
		itemOverlayData.clear();
	}
	
	/**
	 * The icon is chosen by the counts, checked in order: any negative count gives red, no bikes
	 * gives yellow, no free slots gives blue, and anything else gives green. For example,
	 * realCount 0 with vacancyCount 0 gives yellow, and realCount 5 with vacancyCount 0 gives
	 * blue.
	 */
	public void addItemMarker(BicycleObj extraInfo) {
        OverlayOptions oOptions;
        LatLng pt = extraInfo.getpt();
        // The key must match what showMarkerPopInfo builds from the tapped marker's position.
        itemOverlayData.put(pt.toString(), extraInfo);
        
        if(extraInfo.gettotalPiles() <0 || extraInfo.getvacancyCount() <0 || extraInfo.getrealCount() <0){
           oOptions = new MarkerOptions().icon(bdItemRed)
           .draggable(false).visible(true).position(pt);
        }else if(extraInfo.getrealCount()==0){
           oOptions = new MarkerOptions().icon(bdItemBikeYellow)
           .draggable(false).visible(true).position(pt);   
        }else if(extraInfo.getvacancyCount()==0){
           oOptions = new MarkerOptions().icon(bdItemBikeBlue)
           .draggable(false).visible(true).position(pt);   
        }else{
           oOptions = new MarkerOptions().icon(bdItemGreen)
           .draggable(false).visible(true).position(pt);   
        }
        baiduMap.addOverlay(oOptions);
    }
	
	/**
	 * Adds another marker at the station's point that alternates green and red icons with period
	 * 9; it is not stored in itemOverlayData and does not replace the existing marker.
	 */
	public void updateMarkerAnimation(BicycleObj extraInfo) {
		ArrayList<BitmapDescriptor> icons=new ArrayList<BitmapDescriptor>();	
		icons.add(bdItemGreen);
		icons.add(bdItemRed);
		
		OverlayOptions oOptions = new MarkerOptions().icons(icons)
				.draggable(false).visible(true).position(extraInfo.getpt()).period(9);
		baiduMap.addOverlay(oOptions);
	}
	
	public void clearAllItemData() {
		// clear() removes every overlay, the location marker included; nulling infoWindow lets the
		// next finished move search again.
		baiduMap.clear();
		infoWindow = null;
		itemOverlayData.clear();
	}
	
	public void showLocationMarker(LatLng position){
		// Only one location marker is kept; the previous one is removed before the new one is
		// added.
		if(locationSelectedMarker != null){
			locationSelectedMarker.remove();
		}
		//在选中位置上添加标记
		OverlayOptions ooA = new MarkerOptions().icon(bdLocationSelected)
				.draggable(false).visible(true).position(position);
		
		locationSelectedMarker = (Marker) baiduMap.addOverlay(ooA);
		
		if(locationSelectedView != null){
			// The window is built from the view's current look, with y offset -47, and a tap
			// reports the marker's position to the listener.
			locationInfoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(locationSelectedView), position, -47,
					new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							if(locationInfoWindowInterface != null){
								locationInfoWindowInterface.onLocationInfoWindowClickListener(locationSelectedMarker.getPosition());
							}
						}
					});
		}
		// If locationSelectedView is null, no location window is ever created and nothing is
		// shown.
		if(locationInfoWindow != null){
			baiduMap.showInfoWindow(locationInfoWindow);
		}
	}
	
	public void showMarkerPopInfo(LatLng position) {
		 // Reset first, so a point with no stored station leaves no station window open.
		 infoWindow = null;

		if (itemPopView != null) {
			BicycleObj obj = (BicycleObj) itemOverlayData.get(position.toString());
			if (obj != null) {
				
				TextView poiTitle = (TextView) itemPopView.findViewById(R.id.bicycle_title);
				poiTitle.setText(obj.gettitle());
				// 总车位
				TextView totalCount = (TextView) itemPopView
						.findViewById(R.id.bicycle_total_piels_textview);
				// 现有车位 
				TextView remainCount = (TextView) itemPopView.findViewById(R.id.bicycle_remain_count);
				// 空闲总位
				TextView remainSpace = (TextView) itemPopView.findViewById(R.id.bicycle_remain_space);
				// 故障车位
				TextView faultCount = (TextView) itemPopView.findViewById(R.id.bicycle_fault_count);
			
	
				// A negative count shows "--" instead of a number.
				if(obj.gettotalPiles() <0 || "" + obj.gettotalPiles() == null){
			        totalCount.setText("--");
		        } else {
			        totalCount.setText("" + obj.gettotalPiles());
		        }
				if(obj.getrealCount() <0 || "" + obj.getrealCount() == null){
					remainCount.setText("--");
				} else {
					remainCount.setText("" + obj.getrealCount());
				}
				if(obj.getvacancyCount() <0 || "" + obj.getvacancyCount() == null){
					remainSpace.setText("--");
				} else {
					remainSpace.setText("" + obj.getvacancyCount());
				}
				if(obj.getmalfunctionCount() <0 || "" + obj.getmalfunctionCount() == null){
					faultCount.setText("--");
				} else {
					faultCount.setText("" + obj.getmalfunctionCount());
				}
				
				// The station window has no click handler of its own; its buttons are handled by
				// setItemPopViewClickListener.
				infoWindow = new InfoWindow(itemPopView, position, -47);
				// currentItemKey is updated only when a station was found for this point.
				currentItemKey = position.toString();
				baiduMap.showInfoWindow(infoWindow);
				// 按收藏状态设置收藏按钮图标
				ImageView collectBtn = (ImageView) itemPopView.findViewById(R.id.bicycle_collect_btn);
				if(obj.getisExist()){
					collectBtn.setBackgroundResource(R.drawable.icon_bicycle_collect_h);
				}else{
					collectBtn.setBackgroundResource(R.drawable.icon_bike_collect);
				}
			}
		}
		// Recentres on the point even when no station was found for it.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
	}
	
	public void showMarkerPopInfo(Marker marker){
		// Any marker lands here, but only points stored by addItemMarker open a window.
		LatLng pt = marker.getPosition();
		showMarkerPopInfo(pt);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		showMarkerPopInfo(marker);
		// Returning true marks the tap as handled.
		return true;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// A move that finishes while a station window is open starts no search and leaves the
		// location marker where it is.
		if(infoWindow == null){
			showLocationMarker(status.target);
			if(itemOverlayInterface != null){
				itemOverlayInterface.onBicycleSearchListener(status.target);
			}
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public void onMapClick(LatLng point) {
		baiduMap.hideInfoWindow();
		infoWindow = null;
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}
	
}
