/*
 * Shows parking lots as markers on a Baidu map and keeps one marker for the last tapped map point.
 * The constructor loads seventeen icons from resource ids plus one snapshot of the location view,
 * and registers the overlay as the map's click and marker listener. addItemMarker stores each
 * ParkObj under its LatLng string. onMarkerClick reads the lot back by the marker's position,
 * moves the selection through setSelectedOverlayItem, and hands the lot to onShowParkInfo.
 * updateItem picks each marker's icon from its free-space count, its title and whether it is the
 * selected marker.
 */
package com.welvitor.nbt.apps.map;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.obj.ParkObj;

import java.util.HashMap;
import java.util.Map;

public class MyParkOverlay implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener  {
	/**
	 * Holds one ParkObj per position string, so a lookup by marker position misses unless a lot
	 * was added at that exact point.
	 */
	private Map<String, Object> itemOverlayData = new HashMap<String, Object>();
	private BitmapDescriptor bdLocationSelected;
	private BitmapDescriptor bdItem;
	private BitmapDescriptor bdItem1;
	private BitmapDescriptor bdGreenItem; // 停车位空余绿色
	private BitmapDescriptor bdGreenItem1; // 停车位空余绿色1
	private BitmapDescriptor bdYellowItem; // 停车位空余黄色
	private BitmapDescriptor bdYellowItem1; // 停车位空余黄色1
	private BitmapDescriptor bdRedItem; // 停车位几乎没有车可停
	private BitmapDescriptor bdRedItem1; // 停车位几乎没有车可停1
	private BitmapDescriptor bdItem_mi;
	private BitmapDescriptor bdItem1_mi;
	private BitmapDescriptor bdGreenItem_mi; // 停车位空余绿色
	private BitmapDescriptor bdGreenItem1_mi; // 停车位空余绿色1
	private BitmapDescriptor bdYellowItem_mi; // 停车位空余黄色
	private BitmapDescriptor bdYellowItem1_mi; // 停车位空余黄色1
	private BitmapDescriptor bdRedItem_mi; // 停车位几乎没有车可停
	private BitmapDescriptor bdRedItem1_mi; // 停车位几乎没有车可停1
	/**
	 * A bitmap of the location view captured once in the constructor. Later changes to that view
	 * do not appear in the location window.
	 */
	private BitmapDescriptor descriptor;
	
	private Marker locationSelectedMarker;
	private InfoWindow locationInfoWindow;
	private String currentItemKey;
	private BaiduMap baiduMap;
	private ItemOverlayInterface itemOverlayInterface;
	private LocationInfoWindowInterface locationInfoWindowInterface;
	// 上一次的点击的停车场，用于改变停车场的图片状态
	private Marker preSelectedMarker;
	
	/**
	 * Every int is a drawable resource id. The variants ending in 1 mark the selected marker, and
	 * the _mi variants are used for lots whose title contains 咪表.
	 */
	public MyParkOverlay(int selectedSiteImg, int itemImg, int itemImg1, 
			int greenItemImg, int greenItemImg1, int yellowItemImg,
			int yellowItemImg1, int redItemImg, int redItemImg1,
			int itemImg_mi, int itemImg1_mi, 
			int greenItemImg_mi, int greenItemImg1_mi, int yellowItemImg_mi,
			int yellowItemImg1_mi, int redItemImg_mi, int redItemImg1_mi,
			BaiduMap baiduMap, View locationSelectedView,
			ItemOverlayInterface itemOverlayInterface, 
			LocationInfoWindowInterface locationListener) {
		bdLocationSelected = BitmapDescriptorFactory.fromResource(selectedSiteImg);
		bdItem = BitmapDescriptorFactory.fromResource(itemImg);
		bdItem1 = BitmapDescriptorFactory.fromResource(itemImg1);
		bdGreenItem = BitmapDescriptorFactory.fromResource(greenItemImg);
		bdGreenItem1 = BitmapDescriptorFactory.fromResource(greenItemImg1);
		bdYellowItem = BitmapDescriptorFactory.fromResource(yellowItemImg);
		bdYellowItem1 = BitmapDescriptorFactory.fromResource(yellowItemImg1);
		bdRedItem = BitmapDescriptorFactory.fromResource(redItemImg);
		bdRedItem1 = BitmapDescriptorFactory.fromResource(redItemImg1);
		bdItem_mi = BitmapDescriptorFactory.fromResource(itemImg_mi);
		bdItem1_mi = BitmapDescriptorFactory.fromResource(itemImg1_mi);
		bdGreenItem_mi = BitmapDescriptorFactory.fromResource(greenItemImg_mi);
		bdGreenItem1_mi = BitmapDescriptorFactory.fromResource(greenItemImg1_mi);
		bdYellowItem_mi = BitmapDescriptorFactory.fromResource(yellowItemImg_mi);
		bdYellowItem1_mi = BitmapDescriptorFactory.fromResource(yellowItemImg1_mi);
		bdRedItem_mi = BitmapDescriptorFactory.fromResource(redItemImg_mi);
		bdRedItem1_mi = BitmapDescriptorFactory.fromResource(redItemImg1_mi);
		this.baiduMap = baiduMap;
		this.baiduMap.setOnMapClickListener(this);
		this.baiduMap.setOnMarkerClickListener(this);
		this.itemOverlayInterface = itemOverlayInterface;
		this.locationInfoWindowInterface = locationListener;
		this.descriptor = BitmapDescriptorFactory.fromView(locationSelectedView);
	}

	/**
	 * Frees the location icon, the eight non-_mi lot icons and the view snapshot, then drops the
	 * stored lots. Markers on the map are not removed here.
	 */
	public void myParkOverlayRecycle() {
		if (bdLocationSelected != null) {
			bdLocationSelected.recycle();
			bdLocationSelected = null;
		}
		if (bdItem != null) {
			bdItem.recycle();
			bdItem = null;
		}
		if (bdItem1 != null) {
			bdItem1.recycle();
			bdItem1 = null;
		}
		if (bdYellowItem != null) {
			bdYellowItem.recycle();
			bdYellowItem = null;
		}
		if (bdYellowItem1 != null) {
			bdYellowItem1.recycle();
			bdYellowItem1 = null;
		}
		if (bdGreenItem != null) {
			bdGreenItem.recycle();
			bdGreenItem = null;
		}
		if (bdGreenItem1 != null) {
			bdGreenItem1.recycle();
			bdGreenItem1 = null;
		}
		if (bdRedItem != null) {
			bdRedItem.recycle();
			bdRedItem = null;
		}
		if (bdRedItem1 != null) {
			bdRedItem1.recycle();
			bdRedItem1 = null;
		}
		if (descriptor != null) {
			descriptor.recycle();
			descriptor = null;
		}
		itemOverlayData.clear();
	}

	/**
	 * 添加地图覆盖物
	 * 
	 * @param extraInfo
	 */
	public Marker addItemMarker(ParkObj extraInfo) {
		LatLng pt = extraInfo.getLatLng();
		itemOverlayData.put(pt.toString(), extraInfo);
		OverlayOptions oOptions = new MarkerOptions().icon(bdItem)
				.draggable(false).visible(true).position(pt);
		// New markers start with the plain bdItem icon whatever their free space is; the colour
		// appears only once updateItem runs on them.
		return (Marker) baiduMap.addOverlay(oOptions);
	}

	public void clearAllItemData() {
		// clear drops every overlay, including the selected-location marker. preSelectedMarker is
		// not reset here, so a later updateItem on that marker finds no lot and changes nothing.
		baiduMap.clear();
		itemOverlayData.clear();
	}

	/**
	 * True when no lot has been added since construction or since the last clear.
	 */
	public boolean isEmpty() {
		return itemOverlayData.isEmpty();
	}

	/**
	 * 显示当前选定的地点的气泡窗
	 * 
	 * @param point
	 */
	public void showLocationMarker(LatLng point) {
		// Keeps at most one selected-location marker by removing the previous one before adding
		// the new one.
		if (locationSelectedMarker != null) {
			locationSelectedMarker.remove();
		}
		OverlayOptions ooA = new MarkerOptions().icon(bdLocationSelected)
				.draggable(false).visible(true).position(point);
		locationSelectedMarker = (Marker) baiduMap.addOverlay(ooA);

		if (descriptor != null) {
			// The snapshot taken in the constructor is reused for every window, and -47 is passed
			// as its y offset.
			locationInfoWindow = new InfoWindow(descriptor, point, -47,
					new InfoWindow.OnInfoWindowClickListener() {

						@Override
						public void onInfoWindowClick() {
							// Reports the position of the current selected-location marker at the
							// time the window is tapped.
							if (locationInfoWindowInterface != null) {
								locationInfoWindowInterface
										.onLocationInfoWindowClickListener(locationSelectedMarker
												.getPosition());
							}
						}
					});
		}
		if (locationInfoWindow != null) {
			baiduMap.showInfoWindow(locationInfoWindow);
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// Unlike onMarkerClick, a map tap calls no callback; it only moves the location marker and
		// its window.
		showLocationMarker(point);
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	/**
	 * Returns false when the marker is already selected. Otherwise the old marker gets its
	 * unselected icon, and the new marker becomes preSelectedMarker and gets its selected icon.
	 */
	public boolean setSelectedOverlayItem(Marker marker) {
		if (marker == preSelectedMarker) {
			return false;
		}
		if (preSelectedMarker != null) {
			Marker tmpItem = preSelectedMarker;
			// Must be nulled before updateItem runs, because updateItem chooses the selected or
			// plain icon by comparing the marker with preSelectedMarker.
			preSelectedMarker = null;
			updateItem(tmpItem);
		} 
		preSelectedMarker = marker;
		updateItem(marker);
		return true;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A second tap on the lot that is already selected returns false without calling
		// onShowParkInfo again.
		if (!setSelectedOverlayItem(marker)) {
			return false;
		}
		if (itemOverlayInterface != null) {
			LatLng pt = marker.getPosition();
			// obj is null when the tapped marker has no stored lot, such as the selected-location
			// marker, and it is passed on unchanged.
			ParkObj obj = (ParkObj) itemOverlayData.get(pt.toString());
			itemOverlayInterface.onShowParkInfo(obj);
		}
		return true;
	}

	/**
	 * 根据可停车位的多少，设置相应的停车场图片
	 * 
	 * @param marker
	 */
	public void updateItem(Marker marker) {
		if (marker != null) {
			LatLng pt = marker.getPosition();
			ParkObj obj = (ParkObj) itemOverlayData.get(pt.toString());
			if (obj != null) {
				// Lots whose title contains 咪表 use the _mi icon set, and all other lots use the
				// regular set. Both sets use the same thresholds.
				if (obj.getTitle().indexOf("咪表") != -1) {
					int spaceObj = obj.getAVAILABLE_PARK_SPACE();
					// A marker counts as selected only if it is the same object as
					// preSelectedMarker.
					boolean isSelected = marker == preSelectedMarker ? true
							: false;
					// 40 or more free spaces gives green, 20 to 39 gives yellow, 1 to 19 gives
					// red, and 0 or less gives the plain icon. For example, a selected regular lot
					// with 25 free spaces gets bdYellowItem1.
					if (spaceObj >= 40) {
						// 绿色
						marker.setIcon(isSelected ? bdGreenItem1_mi
								: bdGreenItem_mi);
					} else if (spaceObj < 40 && spaceObj >= 20) {
						// 黄色
						marker.setIcon(isSelected ? bdYellowItem1_mi
								: bdYellowItem_mi);
					} else if (spaceObj < 20 && spaceObj > 0) {
						// 红色
						marker.setIcon(isSelected ? bdRedItem1_mi
								: bdRedItem_mi);
					} else {
						// Reached when the count is zero or negative.
						marker.setIcon(isSelected ? bdItem1_mi : bdItem_mi);
					}
				} else {
					int spaceObj = obj.getAVAILABLE_PARK_SPACE();
					boolean isSelected = marker == preSelectedMarker ? true
							: false;
					if (spaceObj >= 40) {
						// 绿色
						marker.setIcon(isSelected ? bdGreenItem1
								: bdGreenItem);
					} else if (spaceObj < 40 && spaceObj >= 20) {
						// 黄色
						marker.setIcon(isSelected ? bdYellowItem1
								: bdYellowItem);
					} else if (spaceObj < 20 && spaceObj > 0) {
						// 红色
						marker.setIcon(isSelected ? bdRedItem1
								: bdRedItem);
					} else {
						marker.setIcon(isSelected ? bdItem1 : bdItem);
					}
				}
			}
		}
	}
	
}
