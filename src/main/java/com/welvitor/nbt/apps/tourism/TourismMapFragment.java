/*
 * Shows one service point on a Baidu map with a pop-up of actions for it. addItemMarker places a
 * fixed-icon marker at the ServiceObj's position, centres the map there, then calls
 * showMarkInfoWindow and hides the location button. The pop-up's buttons use state kept by
 * BaseMapFragment: baiduMap, infoWindow and the current position locationPt, which is the start
 * point for both the driving search and the list handed to TourismMapActivity. The other
 * overridden callbacks have empty bodies, and searchMode returns null.
 */
package com.welvitor.nbt.apps.tourism;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.map.BaseMapFragment;
import com.welvitor.nbt.apps.map.ICollectionListener;
import com.welvitor.nbt.obj.ServiceObj;

import java.util.ArrayList;

public class TourismMapFragment extends BaseMapFragment {

	@Override
	public void showMarkerPopInfo(Marker arg0) {
		
	}

	public static TourismMapFragment newInstance(CharSequence label) {
		TourismMapFragment f = new TourismMapFragment();
		return f;
	}

	@Override
	public void locationSearch(LatLng pt) {

	}

	@Override
	public void walkSearchStart() {

	}

	@Override
	public void walkSearchComplete() {

	}

	@Override
	public void walkSearchFailed() {

	}

	@Override
	public void poiSearchStart() {

	}

	@Override
	public void poiSearchFailed() {

	}

	@Override
	public String searchMode() {
		return null;
	}

	@Override
	public void poiSearchCompleted() {

	}

	/**
	 * Does nothing for null; any other value must be a ServiceObj or the cast throws
	 * ClassCastException. The marker is added but not kept, so nothing here removes it when
	 * another item is shown.
	 */
	@Override
	public void addItemMarker(Object obj) {

		if (obj != null) {
			ServiceObj serviceObj = (ServiceObj) obj;

			OverlayOptions oOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_bus_014)).draggable(false)
					.visible(true).position(serviceObj.getlatlng());

			baiduMap.addOverlay(oOptions);
			// The map is centred on the same point the info window is then anchored to, so the
			// pop-up is in view.
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(serviceObj.getlatlng()));
            showMarkInfoWindow(obj);
            hideLocationBtn();
		}
	}
	
    public void showMarkInfoWindow(Object obj) {

        if (obj != null) {

            View itemPopView = LayoutInflater.from(getActivity()).inflate(R.layout.conv_item_pop_view_new, null);

            // Declared final so the three click listeners below can capture it.
            final ServiceObj serviceObj = (ServiceObj) obj;
            TextView itemTitleView = (TextView) itemPopView.findViewById(R.id.conv_item_pop_textview);
            itemTitleView.setText(serviceObj.gettitle());
            // The -47 y offset moves the window up from the anchor point, clear of the marker
            // icon.
            infoWindow = new InfoWindow(itemPopView, serviceObj.getlatlng(), -47);
            TextView collectionTextView = (TextView) itemPopView.findViewById(R.id.service_collect);
            // The null checks let a layout without the collect or route button still work.
            if (collectionTextView != null) {
                collectionTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Any walking route on the map is cleared first; the host activity must
                        // implement ICollectionListener or the cast throws.
                        removeWalkRouteOverlay();
                        ((ICollectionListener) getActivity()).collection(serviceObj);
                    }
                });
            }

            TextView navigationTextView = (TextView) itemPopView.findViewById(R.id.service_route);

            if (navigationTextView != null) {
                navigationTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Plans a driving route from the fragment's current position to the item.
                        drivingSearch(locationPt, serviceObj.getlatlng());
                    }
                });
            }

            TextView detailTextView = (TextView) itemPopView.findViewById(R.id.service_detail);
            // The detail button is repurposed here: it is relabelled as a navigate action with an
            // icon on its left.
            detailTextView.setText(R.string.baidu_navigate);
            detailTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_navigate, 0, 0, 0);
            if (detailTextView != null) {
                detailTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        removeWalkRouteOverlay();
                        // The list holds exactly two points, start then destination; the host must
                        // be a TourismMapActivity for the cast to succeed, and mode 1 and the
                        // labels are passed through as given.
                        ArrayList<LatLng> plist = new ArrayList<LatLng>();
                        plist.add(locationPt);
                        plist.add(serviceObj.getlatlng());
                        TourismMapActivity activity = (TourismMapActivity) getActivity();
                        activity.createMapSelectionWindow(arg0, plist, 1, "选择的位置", serviceObj.gettitle());
                    }
                });
            }
            baiduMap.showInfoWindow(infoWindow);
            // After the listener is cleared, a tap on the map no longer reaches whatever listener
            // was set before.
            baiduMap.setOnMapClickListener(null);
        }

    }

	/**
	 * Indoor, biking and mass-transit search results are ignored by this fragment.
	 */
	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult arg0) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {

	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {

	}

}
