/*
 * Keeps track of the overlays one subclass puts on a BaiduMap. addToMap first removes what this
 * manager added earlier, then asks the subclass for fresh options and records each overlay the map
 * returns in mOverlayList. removeFromMap, zoomToSpan and both click handlers work only on that
 * list, so they see only overlays added through addToMap.
 */
package com.welvitor.nbt.apps.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物的管理：子类给出覆盖物的选项，本类把它们一起加到地图上、一起移除，并把地图缩放到它们的范围
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

	protected BaiduMap mBaiduMap;
	/** 已加到地图上的覆盖物 */
	protected List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	/**
	 * 要加到地图上的覆盖物
	 * @return 覆盖物选项，没有数据时为null
	 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * 把覆盖物加到地图上，先移除本组以前加的
	 */
	public final void addToMap() {
		// Removing first makes repeated calls replace the group instead of stacking duplicates.
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options == null) {
			return;
		}
		for (OverlayOptions option : options) {
			// The Overlay the map returns is kept, because only it can later be removed or matched
			// against a clicked marker or polyline.
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
	}

	/**
	 * 从地图上移除本组的覆盖物
	 */
	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		// After clearing, a second removeFromMap does nothing.
		mOverlayList.clear();
	}

	/**
	 * 缩放地图，使本组所有标注都在视野内
	 */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean hasMarker = false;
		for (Overlay overlay : mOverlayList) {
			// Only markers with a position count, so polylines never widen the bounds.
			if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
				builder.include(((Marker) overlay).getPosition());
				hasMarker = true;
			}
		}
		// With no marker in the group, the map status is left unchanged rather than built from
		// empty bounds.
		if (hasMarker) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}

	/**
	 * 标注被点击：本组的标注被点击时吃掉这次点击
	 * @return 是否处理了这次点击
	 */
	public boolean onMarkerClick(Marker marker) {
		// The click counts as handled only when the marker belongs to this group, and any other
		// marker is left for other listeners.
		return mOverlayList.contains(marker);
	}

	/**
	 * 折线被点击：本组的折线被点击时吃掉这次点击
	 * @return 是否处理了这次点击
	 */
	public boolean onPolylineClick(Polyline polyline) {
		return mOverlayList.contains(polyline);
	}
}
