/*
 * Holds video point markers on a Baidu map, together with a popup and per-point data supplied by
 * the caller. The constructor used ties it to a MapFragment, to a TrafficEyeActivity, or to
 * neither. addOverlayData stores each point's map under a "longitudeE6,latitudeE6" key. Tapping an
 * item hides the popup and writes fixed text into the popup view, so one of the setPopupData
 * overloads must be called before any item tap or selectItemOverlay call. A tap on the map only
 * hides the popup and returns false.
 */
package com.welvitor.nbt.apps.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.convenience.fragment.MapFragment;
import com.welvitor.nbt.apps.trafficeye.TrafficEyeActivity;

import java.util.HashMap;
import java.util.Map;

public class VideoOverlay extends ItemizedOverlay<OverlayItem> {
    private String TAG = "MyOverlay";

    //用MapView构造ItemizedOverlay
    public VideoOverlay(Drawable marker, MapView mapView) {
        super(marker, mapView);
    }

    private View view;
    private View secondView;
    private GeoPoint reverseGeoPoint;

    /* popUp */
    private PopupOverlay pop;
    private MapFragment mapFragment;
    private TrafficEyeActivity trafficActivity;

    private Map<String/* point */, Map /* searchgoal */> overlayItemInforList = new HashMap<String, Map>();


    public VideoOverlay(Drawable marker, MapView mapView, MapFragment fragment) {
        super(marker, mapView);
        this.mapFragment = fragment;
    }
    
    public VideoOverlay(Drawable marker, MapView mapView, TrafficEyeActivity activity) {
        super(marker, mapView);
        trafficActivity = activity;
    }

    /**
     * The overloads differ only in how many popup pieces they store. Fields that are not passed
     * keep their earlier values, so calling a shorter overload after a longer one leaves
     * secondView and the bitmaps in place.
     */
    public void setPopupData(PopupOverlay pop, View view) {
        this.pop = pop;
        this.view = view;
    }

    public void setPopupData(PopupOverlay pop, View view, View secondView) {
        this.pop = pop;
        this.view = view;
        this.secondView = secondView;
    }

    private Bitmap collectionBitmap;
    private Bitmap navigationBitmap;

    /**
     * 传入popUp相关参数，此时多了收藏和导航按钮。
     *
     * @param pop
     * @param view
     * @param secondView
     * @param collectionBitmap
     * @param navigationBitmap
     */
    public void setPopupData(PopupOverlay pop, View view, View secondView, Bitmap collectionBitmap, Bitmap navigationBitmap) {
        this.pop = pop;
        this.view = view;
        this.secondView = secondView;
        this.collectionBitmap = collectionBitmap;
        this.navigationBitmap = navigationBitmap;

    }

    /**
     * A later call with the same point replaces the earlier data.
     */
    public void addOverlayData(GeoPoint geoPoint, Map searchGoal) {
        String key = String.valueOf(geoPoint.getLongitudeE6()) + "," + geoPoint.getLatitudeE6();
        overlayItemInforList.put(key, searchGoal);
    }

    /**
     * Reads pop and view without null checks, so setPopupData must come first.
     */
    private void showPopView(GeoPoint item) {

        GeoPoint gp = item;

        String key = String.valueOf(gp.getLongitudeE6()) + "," + gp.getLatitudeE6();

        pop.hidePop();

        TextView textview = (TextView) view.findViewById(R.id.taxi_popup_detail_textview);
        textview.setText("xx");
    }

    public void selectItemOverlay(GeoPoint geoPoint) {
        pop.hidePop();
        showPopView(geoPoint);
    }

    @Override
    public boolean onTap(int i) {
        Log.d(TAG, "onTap index");

        OverlayItem overlayitem = getItem(i);

        GeoPoint gp = overlayitem.getPoint();

        showPopView(gp);

        return true;
    }

    @Override
    public boolean onTap(GeoPoint geoPoint, MapView mapview) {
        Log.d(TAG, "onTap pt mapview");
        // This path checks pop for null, so a map tap before setPopupData does not throw.
        if (pop != null) {
            pop.hidePop();
        }

        return false;
    }



}
