/*
 * Draws rail, bus and bicycle station markers on a Baidu map and shows a popup for the one that is
 * tapped. Each addItemMarker call stores the item's data under its position's string form and
 * picks an icon by type. onMarkerClick looks the data up by the same key, fills the matching popup
 * view, opens it as an InfoWindow and recenters the map. The infoWindow field is shared state:
 * while it is non-null, finished map moves are not reported to the status listener, and map taps,
 * popup buttons and clearAllItemData reset it. After onRecycle the icons are null, so later adds
 * draw nothing.
 */
package com.welvitor.nbt.apps.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.comprehensivetravelmode.ComprehensiveBusInfoActivity;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComprehensiveObj;
import com.welvitor.nbt.apps.railTransit.RailStationDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ComprehensiveTravelOverlay implements BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMarkerClickListener,BaiduMap.OnMapClickListener {
	/**
	 * Popup currently shown, or null; a non-null value stops onMapStatusChangeFinish from
	 * reporting the map center.
	 */
	private InfoWindow infoWindow;
	/**
	 * Marker icons built once from resource ids; onRecycle sets them to null, after which
	 * addItemMarker skips drawing.
	 */
	private BitmapDescriptor bdItem, bdSubwayItem, bdBusItem, bikeItemBrown,
			bikeItemGreen, bikeItemRed,bikeItemBlue;
	private Marker myMarker;
	private Context mContext;
	private BaiduMap baiduMap;
	private MyMapStatusUpdateListener mapStatusUpdateInterface;
	private View itemPopView, bicyclePopView;
	private MyMarkerInterface markerInterface;
	/**
	 * Key of the item whose popup is open, read by the bicycle popup buttons to fetch that item's
	 * data.
	 */
	private String currentItemKey;
	/**
	 * Item data keyed by LatLng.toString(); two items at the same point share a key, so the later
	 * one's data replaces the earlier while both markers stay drawn.
	 */
	private Map<String, Object> itemOverlayData = new HashMap<String, Object>();

	/**
	 * Builds the icons, then registers this object as the map's status, marker and click listener.
	 * initBicycleItemClickListener runs last because it needs bicyclePopView already stored.
	 */
	public ComprehensiveTravelOverlay(Context mContext, int itemRes,int itemRes_subway,
			int itemRes_bus, int bike_red,int bike_blue,int bike_green, int bike_brown,View itemPopView,View bicyclePopView,
			BaiduMap baiduMap,
			MyMapStatusUpdateListener mapStatusUpdateInterface,MyMarkerInterface markerInterface) {
		bdItem = BitmapDescriptorFactory.fromResource(itemRes);
		bdSubwayItem = BitmapDescriptorFactory.fromResource(itemRes_subway);
		bdBusItem = BitmapDescriptorFactory.fromResource(itemRes_bus);
		bikeItemRed = BitmapDescriptorFactory.fromResource(bike_red);
		bikeItemGreen = BitmapDescriptorFactory.fromResource(bike_green);
		bikeItemBlue = BitmapDescriptorFactory.fromResource(bike_blue);
		bikeItemBrown = BitmapDescriptorFactory.fromResource(bike_brown);
		
		this.mContext = mContext;
		this.baiduMap = baiduMap;
		this.baiduMap.setOnMapStatusChangeListener(this);
		this.baiduMap.setOnMarkerClickListener(this);
		this.baiduMap.setOnMapClickListener(this);
		this.mapStatusUpdateInterface = mapStatusUpdateInterface;
		this.itemPopView = itemPopView;
		this.bicyclePopView = bicyclePopView;
		this.markerInterface = markerInterface;
		initBicycleItemClickListener();
	}
	/**
	 * Recycles each icon once and nulls it, so a second call does nothing more; it also drops the
	 * item data but leaves drawn overlays on the map.
	 */
	public void onRecycle(){
		if(bdItem!=null){
			bdItem.recycle();
			bdItem = null;
		}
		if(bdSubwayItem!=null){
			bdSubwayItem.recycle();
			bdSubwayItem = null;
		}
		if(bdBusItem!=null){
			bdBusItem.recycle();
			bdBusItem = null;
		}
		if(bikeItemRed!=null){
			bikeItemRed.recycle();
			bikeItemRed = null;
		}
		if(bikeItemGreen!=null){
			bikeItemGreen.recycle();
			bikeItemGreen = null;
		}
		if(bikeItemBlue!=null){
			bikeItemBlue.recycle();
			bikeItemBlue = null;
		}
		if(bikeItemBrown!=null){
			bikeItemBrown.recycle();
			bikeItemBrown = null;
		}
		itemOverlayData.clear();
	}
	/**
	 * Data is recorded before drawing, so it is stored even when no marker appears, either because
	 * the type matches none of the branches or because the icon was recycled. Synchronized so
	 * concurrent adds do not write the HashMap at once.
	 */
	public synchronized void addItemMarker(LatLng pt,String type,ComprehensiveObj extraInfo) {
		itemOverlayData.put(pt.toString(), extraInfo);
		OverlayOptions oOptions;
		if(type.equals("地铁")){
			if (bdSubwayItem != null) {
				oOptions = new MarkerOptions().icon(bdSubwayItem)
						.draggable(false).visible(true).position(pt);
				baiduMap.addOverlay(oOptions);
			}
		}else if(type.equals("公交")){
			if (bdBusItem != null) {
				oOptions = new MarkerOptions().icon(bdBusItem)
						.draggable(false).visible(true).position(pt);
				baiduMap.addOverlay(oOptions);
			}
		}else if(type.equals("自行车")){
			// Green only when all three counts are known (zero or more); any negative, unknown
			// count gives red. For example, totalPiles 20, vacancy 5 and real -1 draws red.
			if(extraInfo.gettotalPiles()>=0&&extraInfo.getvacancyCount()>=0&&extraInfo.getrealCount()>=0){
				if (bikeItemGreen != null) {
					oOptions = new MarkerOptions().icon(bikeItemGreen)
							.draggable(false).visible(true).position(pt);
					baiduMap.addOverlay(oOptions);
				}
			}else{
				if (bikeItemRed != null) {
					oOptions = new MarkerOptions().icon(bikeItemRed)
							.draggable(false).visible(true).position(pt);
					baiduMap.addOverlay(oOptions);
				}
			}
		}
		
	}

	/**
	 * clear() removes every overlay, the user's own marker included, and resetting infoWindow lets
	 * status updates flow again.
	 */
	public void clearAllItemData() {
		baiduMap.clear();
		itemOverlayData.clear();
		infoWindow = null;
	}
	/**
	 * Keeps a single user-location marker: the previous one is removed before the new one is added
	 * and its handle kept in myMarker.
	 */
	public void addMyItem(LatLng pt){
		if(myMarker!=null){
			myMarker.remove();
		}
		OverlayOptions oOptions = new MarkerOptions().icon(bdItem)
				.draggable(false).visible(true).position(pt);
		myMarker = (Marker) baiduMap.addOverlay(oOptions);
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	/**
	 * Reports the new map center only while no popup is open, so the recentering that
	 * onMarkerClick does after opening a popup does not trigger a refresh.
	 */
	@Override
	public void onMapStatusChangeFinish(final MapStatus arg0) {
		if(infoWindow==null){
			if(mapStatusUpdateInterface!=null){
				mapStatusUpdateInterface.onMyMapStatusUpdateListener(arg0.target);
			}
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	/**
	 * Wires the bicycle popup's collect and walking-route buttons once; both read the item under
	 * currentItemKey, so they act on whichever bicycle popup was opened last.
	 */
	private void initBicycleItemClickListener(){
		if(bicyclePopView!=null){
			ImageView collectBtn = (ImageView)bicyclePopView.findViewById(R.id.bicycle_collect_btn);
			if(collectBtn!=null){
				collectBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ComprehensiveObj obj = (ComprehensiveObj) itemOverlayData.get(currentItemKey);
						if(markerInterface!=null){
							// Closing the popup and clearing infoWindow resumes map-status
							// callbacks; this happens only when markerInterface is set, and the
							// callback fires only if the key still finds data.
							baiduMap.hideInfoWindow();
							infoWindow = null;
							if(obj!=null){
								markerInterface.onCollectionClickListener(obj);
							}
						}
					}
				});
			}
			
			ImageView walkingNavigationImg = (ImageView)bicyclePopView.findViewById(R.id.bicycle_navigate_img);
			if(walkingNavigationImg!=null){
				walkingNavigationImg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ComprehensiveObj obj = (ComprehensiveObj) itemOverlayData.get(currentItemKey);
						if(markerInterface!=null){
							baiduMap.hideInfoWindow();
							infoWindow = null;
							if(obj!=null){
								// Hands the station's coordinates to the walking-route search,
								// rebuilt from the stored latitude and longitude.
								markerInterface.onBicycleWalkingRouteSearchListener(new LatLng(obj.getLati(),obj.getLongti()));
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Runs for every marker tap. Clearing infoWindow first means that a tap on a marker with no
	 * stored data, or when itemPopView is null, only recenters the map and opens no popup.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		infoWindow = null;
		if(itemPopView!=null){
			ComprehensiveObj obj = (ComprehensiveObj) itemOverlayData.get(marker.getPosition().toString());
			if(obj!=null){
				if(obj.getComprhensiveType().equals("自行车")){
					// Bicycle items use the separate bicyclePopView layout, with four count
					// fields.
					TextView bicycleTitleText = (TextView)bicyclePopView.findViewById(R.id.bicycle_title);
					bicycleTitleText.setText(obj.getTitle());
					TextView total_piels_textview = (TextView)bicyclePopView.findViewById(R.id.bicycle_total_piels_textview);
					TextView remain_count_textview = (TextView)bicyclePopView.findViewById(R.id.bicycle_remain_count);
					TextView remain_space_textview = (TextView)bicyclePopView.findViewById(R.id.bicycle_remain_space);
					TextView fault_textview = (TextView)bicyclePopView.findViewById(R.id.bicycle_fault_count);
					// Negative counts mean the value is unknown
					if(obj.gettotalPiles()<0){
						total_piels_textview.setText("--");
					}else{total_piels_textview.setText(obj.gettotalPiles()+"");}
					if(obj.getrealCount()<0){
						remain_count_textview.setText("--");
					}else{remain_count_textview.setText(obj.getrealCount()+"");}
					if(obj.getvacancyCount()<0){
						remain_space_textview.setText("--");
					}else{remain_space_textview.setText(obj.getvacancyCount()+"");}
					if(obj.getmalfunctionCount()<0){
						fault_textview.setText("--");
					}else{fault_textview.setText(obj.getmalfunctionCount()+"");}
					
					// A negative offset places the popup above the marker point rather than over
					// the icon.
					int yOffset=-47;
					infoWindow = new InfoWindow(bicyclePopView, marker.getPosition(), yOffset);
					// Stored as the position string, the same key addItemMarker used, so the popup
					// buttons can find this item.
					currentItemKey = marker.getPosition().toString();
					baiduMap.showInfoWindow(infoWindow);
					ImageView collectBtn = (ImageView)bicyclePopView.findViewById(R.id.bicycle_collect_btn);
					// The collect button shows the highlighted image when getisExist() is true and
					// the plain one otherwise.
					if(obj.getisExist()){
						collectBtn.setBackgroundResource(R.drawable.icon_bicycle_collect_h);
					}else{
						collectBtn.setBackgroundResource(R.drawable.icon_bike_collect);
					}
				}else{
					TextView titleText = (TextView)itemPopView.findViewById(R.id.comprehensivetravel_popup_title);
					titleText.setText(obj.getTitle());
					TextView descText = (TextView)itemPopView.findViewById(R.id.comprehensivetravel_popup_description);
					descText.setText(obj.getDescription());
					int yOffset=-47;
					infoWindow = new InfoWindow(itemPopView, marker.getPosition(), yOffset);
					currentItemKey = marker.toString();
					// A fresh listener on each tap captures this obj, so tapping the popup opens
					// details for the item it shows; types other than the two handled only close
					// the popup.
					itemPopView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							baiduMap.hideInfoWindow();
							String type = obj.getComprhensiveType();
							if(type.equals("地铁")){
								Intent it = new Intent(mContext,RailStationDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("subway_station_name", obj.getSubway_name());
								bundle.putString("subway_station_id", obj.getSubway_station_id());
								bundle.putInt("subway_id", Integer.parseInt(obj.getSubway_id()));
								bundle.putBoolean("comprehensivetravel_flag", true);
								it.putExtras(bundle);
								mContext.startActivity(it);
							}else if(type.equals("公交")){
								Intent it = new Intent(mContext,ComprehensiveBusInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("stationname", obj.getStation_name());
								bundle.putString("distance", obj.getDistance());
								bundle.putString("stationid", obj.getStationId());
								it.putExtras(bundle);
								mContext.startActivity(it);
							}
						}
					});
		
					baiduMap.showInfoWindow(infoWindow);
				}
			}
		}
		// Always recenters on the tapped marker, and returning true marks the tap as handled.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
		baiduMap.setMapStatus(u);
		return true;
	}

	/**
	 * Tapping empty map closes any popup and resumes status callbacks.
	 */
	@Override
	public void onMapClick(LatLng arg0) {
		baiduMap.hideInfoWindow();
		infoWindow = null;
	}

	/**
	 * Returns false, leaving POI taps unhandled here.
	 */
	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}
}
