package com.welvitor.nbt.apps.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.welvitor.nbt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘路线：起点、终点、每段乘车的上车站标注，每段一条折线（步行段与乘车段颜色不同）
 */
public class TransitRouteOverlay extends OverlayManager {

	private static final int WALK_COLOR = 0xAA2E7D32;
	private static final int BUS_COLOR = 0xAA1565C0;
	private static final int SUBWAY_COLOR = 0xAAC62828;

	private TransitRouteLine mRouteLine = null;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * 设置路线数据
	 * @param line 公交换乘路线
	 */
	public void setData(TransitRouteLine line) {
		this.mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		if (mRouteLine == null) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
			options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_rail_002))
					.title(mRouteLine.getStarting().getTitle()).zIndex(10));
		}
		if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
			options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_rail_005))
					.title(mRouteLine.getTerminal().getTitle()).zIndex(10));
		}
		if (mRouteLine.getAllStep() != null) {
			for (TransitRouteLine.TransitStep step : mRouteLine.getAllStep()) {
				int color = WALK_COLOR;
				if (step.getVehicleInfo() != null) {
					color = step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY
							? SUBWAY_COLOR : BUS_COLOR;
					if (step.getEntrance() != null && step.getEntrance().getLocation() != null) {
						options.add(new MarkerOptions().position(step.getEntrance().getLocation())
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding))
								.title(step.getVehicleInfo().getTitle()).zIndex(5));
					}
				}
				if (step.getWayPoints() != null && step.getWayPoints().size() >= 2) {
					options.add(new PolylineOptions().points(step.getWayPoints()).width(10).color(color).zIndex(0));
				}
			}
		}
		return options;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return mOverlayList.contains(marker);
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return mOverlayList.contains(polyline);
	}
}
