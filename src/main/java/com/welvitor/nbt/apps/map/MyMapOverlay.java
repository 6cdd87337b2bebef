/*
 * Draws convenience-item markers and a single tapped-location marker on a Baidu map, and passes
 * taps on them to callbacks. The constructor registers the instance as the map's click and marker
 * listener, so map taps go to onMapClick and marker taps go to onMarkerClick. addItemMarker stores
 * each item in itemOverlayData under its LatLng string, and a marker tap finds the item again
 * through the string of the marker's position. showMarkInfoWindow saves that key in
 * currentItemKey, and the pop view's button handlers read it to learn which item they act on.
 * myMapOverlayRecycle frees and nulls both icons, so addItemMarker and showLocationMarker should
 * not run after it.
 */
package com.welvitor.nbt.apps.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.obj.ConvenienceObj;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图覆盖物类
 */
public class MyMapOverlay implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {
	
	/**
	 * Maps each item position's toString() to its ConvenienceObj. Two items at the same point
	 * share one key, so the later item replaces the earlier one here while both markers stay
	 * drawn.
	 */
	private Map<String, Object> itemOverlayData = new HashMap<String, Object>();
	private BitmapDescriptor bdLocationSelected;
	private BitmapDescriptor bdItem;
	private Marker locationSelectedMarker;
	private View locationSelectedView;
	private View itemPopView;
	private InfoWindow locationInfoWindow;
	/**
	 * Key of the item whose pop window was opened last. showMarkInfoWindow sets it, and the pop
	 * view's click handlers read it.
	 */
	private String currentItemKey;
	private BaiduMap baiduMap;
	private ItemOverlayInterface itemOverlayInterface;
	private LocationInfoWindowInterface locationInfoWindowInterface;
	/**
	 * Both ints are drawable resource ids loaded once into icons. The pop view handlers are wired
	 * a single time here, and every later item window reuses that same view.
	 */
	public MyMapOverlay(int selectedSiteImg, int itemImg, BaiduMap baiduMap, View locationSelectedView, View itemPopView, ItemOverlayInterface itemOverlayInterface) {
		bdLocationSelected = BitmapDescriptorFactory.fromResource(selectedSiteImg);
		bdItem = BitmapDescriptorFactory.fromResource(itemImg);
		this.baiduMap = baiduMap;
		this.baiduMap.setOnMapClickListener(this);
		this.baiduMap.setOnMarkerClickListener(this);
		this.locationSelectedView = locationSelectedView;
		this.itemPopView = itemPopView;
		this.itemOverlayInterface = itemOverlayInterface;
		setItemPopViewClickListener();
	}
	
	/**
	 * Each handler looks up the item under currentItemKey when it is tapped, not when it is wired,
	 * so one listener serves whichever item's window is open. A button missing from the layout is
	 * skipped.
	 */
	private void setItemPopViewClickListener() {
		ImageView collectionImg = (ImageView) itemPopView.findViewById(R.id.collection_img);
		if (collectionImg != null) {
			collectionImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ConvenienceObj obj = (ConvenienceObj)itemOverlayData.get(currentItemKey);
					if (itemOverlayInterface != null) {
						// Collection and navigation close the window before calling back, while
						// the detail handler below leaves it open.
						baiduMap.hideInfoWindow();
						itemOverlayInterface.onCollectionClickListener(obj.getLatLng(), obj.getTitle(), obj.getAddress(), obj.getTel());
					}
				}
			});
		}
		ImageView navigationImg = (ImageView) itemPopView.findViewById(R.id.navigation_img);
		if (navigationImg != null) {
			navigationImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ConvenienceObj obj = (ConvenienceObj)itemOverlayData.get(currentItemKey);
					if (itemOverlayInterface != null) {
						baiduMap.hideInfoWindow();
						itemOverlayInterface.onWalkNavigationClickListener(obj.getLatLng());
					}
				}
			});
		}
		
		TextView detailTextView = (TextView) itemPopView.findViewById(R.id.conv_item_pop_textview);
		if (detailTextView != null) {
			detailTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ConvenienceObj obj = (ConvenienceObj)itemOverlayData.get(currentItemKey);
					if (itemOverlayInterface != null) {
						itemOverlayInterface.onShowDetailClickListener(obj.getLatLng(), obj.getTitle(), obj.getAddress(), obj.getTel());
					}
				}
			});
		}
	}
	
	/**
	 * 比如出租车的显示，车牌号
	 * @param title
	 */
	public void setLocationTitle(String title, LocationInfoWindowInterface ll) {
		// The title goes into the view before showLocationMarker snapshots it with fromView, so it
		// shows only in windows built after this call.
		if (locationSelectedView != null) {
			TextView titleTextView = (TextView) locationSelectedView.findViewById(R.id.taxi_popup_select_site_textview);
			titleTextView.setText(title);
		} 
		// The listener is stored even when there is no location view, so map taps still reach
		// onLocationClickListener.
		locationInfoWindowInterface = ll;
	}
	
	/**
	 * Frees both icon bitmaps and drops the stored items. Markers already on the map are not
	 * removed here.
	 */
	public void myMapOverlayRecycle() {
		if (bdLocationSelected != null) {
			bdLocationSelected.recycle();
			bdLocationSelected = null;
		}
		if (bdItem != null) {
			bdItem.recycle();
			bdItem = null;
		} 
		itemOverlayData.clear();
	}
	
	/**
	 * 添加地图覆盖物
	 * @param extraInfo
	 */
	public void addItemMarker(ConvenienceObj extraInfo) {
		LatLng pt = extraInfo.getLatLng();
		// Keyed by the point's string form so that onMarkerClick can find the item from the
		// marker's position.
		itemOverlayData.put(pt.toString(), extraInfo);
		OverlayOptions oOptions = new MarkerOptions()
		.icon(bdItem)
		.draggable(false)
		.visible(true)
		.position(pt);
		// The returned marker is not kept, so the item can later be found only by its position.
		baiduMap.addOverlay(oOptions);
	}
	
	public void clearAllItemData() {
		// clear removes every overlay on the map, not only the item markers, so the
		// selected-location marker goes too.
		baiduMap.clear();
		itemOverlayData.clear();
	}
	
	/**
	 * 显示当前选定的地点的气泡窗
	 * @param point
	 */
	public void showLocationMarker(LatLng point) {
		// There is at most one selected-location marker, because the previous one is removed
		// before the new one is added.
		if (locationSelectedMarker != null) {
			locationSelectedMarker.remove();
		}
		OverlayOptions ooA = new MarkerOptions()
		.icon(bdLocationSelected)
		.draggable(false)
		.visible(true)
		.position(point);
		locationSelectedMarker = (Marker) baiduMap.addOverlay(ooA);
		
		// The window image is a snapshot of locationSelectedView taken now, and -47 is passed as
		// its y offset from the point.
		if (locationSelectedView != null) {
			locationInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(
					locationSelectedView), point, -47, new InfoWindow.OnInfoWindowClickListener() {
				
				@Override
				public void onInfoWindowClick() {
					// The callback reports the position of the most recently added location
					// marker, read at the moment the window is tapped.
					if (locationInfoWindowInterface != null) {
						locationInfoWindowInterface
								.onLocationInfoWindowClickListener(
										locationSelectedMarker.getPosition());
					}
				}
			});
		} 
		// locationInfoWindow stays null when no location view was given, so no window is shown in
		// that case.
		if (locationInfoWindow != null) {
			baiduMap.showInfoWindow(locationInfoWindow);
		}
	}
	
	/**
	 * Shows the pop view only if the layout has the title view and the point matches a stored
	 * item. For example, a tap on the selected-location marker usually finds no item, so nothing
	 * is shown.
	 */
	public void showMarkInfoWindow(LatLng pt) {
		if (itemPopView != null && itemPopView.findViewById(R.id.conv_item_pop_textview) != null) {
			ConvenienceObj obj = (ConvenienceObj) itemOverlayData.get(pt.toString());
			if (obj != null) {
				((TextView)itemPopView.findViewById(R.id.conv_item_pop_textview)).setText(obj.getTitle());
				InfoWindow infoWindow = new InfoWindow(itemPopView, pt, -47);
				// Saved so that the pop view's buttons act on this item.
				currentItemKey = pt.toString();
				baiduMap.showInfoWindow(infoWindow);
			}
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// A tap anywhere on the map moves the selected-location marker to that point first, and
		// only then notifies the listener.
		showLocationMarker(point);
		if (locationInfoWindowInterface != null) {
			locationInfoWindowInterface.onLocationClickListener(point);
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// POI taps are not handled here.
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Opens the item's window and then pans the map so the marker is at its centre. Returning
		// true reports the tap as handled.
		showMarkInfoWindow(marker.getPosition());
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
		return true;
	}
}
