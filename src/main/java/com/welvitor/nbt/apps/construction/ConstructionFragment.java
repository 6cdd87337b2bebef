/*
 * Places road construction sites as markers on a Baidu map and shows a detail popup when one is
 * tapped. Each time the fragment resumes, loadData fetches the construction list from the server,
 * but only while no marker data is stored yet. Each returned entry that has coordinates gets a
 * marker, and the entry is kept in itemOverlayData under its position string. A tap looks up that
 * entry by the marker's position to fill the popup, then centres the map on the marker. The POI
 * search callbacks only show or hide the host activity's progress view, and the walk and route
 * callbacks do nothing.
 */
package com.welvitor.nbt.apps.construction;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.construction.obj.ConstructionInfo;
import com.welvitor.nbt.apps.construction.obj.ConstructionRequestInfo;
import com.welvitor.nbt.apps.map.BaseMapFragment;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**ConstructionFragment
 *
 * 施工地图fragment
 */
public class ConstructionFragment extends BaseMapFragment {

    /**
     * Keys are LatLng.toString() of each marker position, so two sites with identical coordinates
     * share one entry and the later one wins. A marker is still drawn for each of them. While this
     * map is non-empty, loadData skips the server request.
     */
    private Map<String, Object> itemOverlayData = new HashMap<String, Object>();// 标志物
    /**
     * One descriptor is shared by every marker and is recycled in onDestroy.
     */
    private BitmapDescriptor bdItem = BitmapDescriptorFactory// 施工图标
            .fromResource(R.drawable.roadworks_icon);

    public static ConstructionFragment newInstance(CharSequence label) {
        ConstructionFragment f = new ConstructionFragment();
        return f;
    }

    @Override
    public void locationSearch(LatLng pt) {

    }

    @Override
    public String searchMode() {
        return null;
    }

    @Override
    public boolean poiSearchCompleted(List<PoiInfo> allPoi) {
        ((BaseActivity)getActivity()).dismissProgressView();
        return false;
    }

    @Override
    public void poiSearchCompleted() {
        ((BaseActivity)getActivity()).dismissProgressView();
    }

    @Override
    public void poiSearchStart() {
        ((BaseActivity)getActivity()).showProgressView();
    }

    @Override
    public void poiSearchFailed() {
        ((BaseActivity)getActivity()).dismissProgressView();
        Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_SHORT).show();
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
    public void onGetMassTransitRouteResult(MassTransitRouteResult
                                                    massTransitRouteResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void addItemMarker(Object obj) {
        ConstructionInfo conInfo = (ConstructionInfo) obj;
        // Entries without both coordinates get no marker and are not stored. A non-null value that
        // is not numeric makes parseDouble throw.
        if (conInfo.getGeoLat() == null || conInfo.getGeoLon() == null) {
            //为空暂不显示
            return;
        }
        // The position string built from this LatLng is the same key that showMarkerPopInfo
        // rebuilds from the tapped marker.
        LatLng pt = new LatLng(Double.parseDouble(conInfo.getGeoLat()),
                Double.parseDouble(conInfo.getGeoLon()));
        // 标志物数据对象存储
        itemOverlayData.put(pt.toString(), obj);

        // 标志物参数
        OverlayOptions oOptions = new MarkerOptions().icon(bdItem)
                .draggable(false).visible(true).position(pt);
        // 标志物对象
        baiduMap.addOverlay(oOptions);
    }

    /**
     * Hiding the old window first keeps at most one popup open. If pt has no stored entry, no
     * popup is built, but the map is still recentred. An unparsable date throws before the
     * recentring.
     */
    public void showMarkerPopInfo(LatLng pt) throws ParseException {
        baiduMap.hideInfoWindow();
        infoWindow = null;
        View itemPopView = LayoutInflater.from(getActivity()).inflate(
                R.layout.congestion_pop_view, null);
        // 从Map对象中取相应的对象，pt为key
        ConstructionInfo obj = (ConstructionInfo) itemOverlayData.get(pt
                .toString());
        if (null != obj) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing then reformatting trims any time part, e.g. "2016-03-01 08:00:00" becomes
            // "2016-03-01"; a missing date is shown empty and an unparsable date throws and aborts
            // the popup.
            String startDate = obj.getMaintainEffDate() == null ? ""
                    : format.format(format.parse(obj.getMaintainEffDate()));
            String endDate = obj.getMaintainExpDate() == null ? ""
                    : format.format(format.parse(obj.getMaintainExpDate()));

            ((TextView) itemPopView.findViewById(R.id.time_textview))
                    .setText(getString(R.string.maintain_date) + ": " +
                            startDate + " 至 " + endDate);

            ((TextView) itemPopView.findViewById(R.id.road_name_textview))
                    .setText(getString(R.string.segment_name) + ": " +
                            ((ConstructionInfo) obj).getSegmentName());

            // 显示类型
            String passType = "禁止通行";
            // Maps the pass type code to its label. For example, "B" gives 半幅单行. A null or unknown
            // code keeps the default 禁止通行.
            if ("A".equals(obj.getPassType()))
                passType = "禁止通行";
            else if ("B".equals(obj.getPassType()))
                passType = "半幅单行";
            else if ("C".equals(obj.getPassType()))
                passType = "半幅双行";
            ((TextView) itemPopView.findViewById(R.id.type_textview))
                    .setText(getString(R.string.pass_type) + ": " + passType);

            // 显示更新时间
            ((TextView) itemPopView
                    .findViewById(R.id.publish_time_textview))
                    .setText(getString(R.string.function_transport_createdate) + ": " +
                            ((ConstructionInfo) obj).getUpdateDate());

            // The popup is anchored at the marker position with a vertical offset of -47.
            infoWindow = new InfoWindow(itemPopView, pt, -47);// 显示InfoWindow
            baiduMap.showInfoWindow(infoWindow);
        }
        // Moves the map centre to the tapped point without changing the zoom.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(pt);// 更新地图
        baiduMap.setMapStatus(u);
    }

    @Override
    public void showMarkerPopInfo(Marker marker) {
        // A ParseException from a bad date is only logged. The tap then shows no popup and does
        // not move the map.
        try {
            showMarkerPopInfo(marker.getPosition());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载施工地图
     */
    private void loadData() {
        // After any marker has been stored, later resumes reuse the drawn markers instead of
        // fetching again. If the fetch returns no usable coordinates, the map stays empty and the
        // next resume requests the list again.
        if (itemOverlayData.isEmpty()){
            AsyncHttpUtil
                    .queryConstructionInfo(
                            getActivity(),
                            "api/RoadConstructionController/getRoadConstructionList.json",
                            new BaseJsonHttpResponseHandler<ConstructionRequestInfo>() {
                                // Network or parse failure: the progress view is hidden and a
                                // generic message is shown. No markers are added.
                                @Override
                                public void onFailure(int statusCode,
                                                      Header[] headers, Throwable throwable,
                                                      String rawJsonData,
                                                      ConstructionRequestInfo errorResponse) {
                                    ((BaseActivity) getActivity()).dismissProgressView();
                                    Window.info(getActivity(), getString(R.string.message2));
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers,
                                                      String rawJsonResponse, ConstructionRequestInfo response) {
                                    // 关闭加载进度条
                                    ((BaseActivity) getActivity()).dismissProgressView();
                                    // A success flag of false shows a toast. A successful response
                                    // with a null or empty list shows nothing.
                                    if (response.isSuccess()) {
                                        if (response.getResult() == null || response.getResult().isEmpty()) {
                                        } else {
                                            for (ConstructionInfo obj : response.getResult()) {
                                                addItemMarker(obj);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), R.string.construction_info_empty, Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                protected ConstructionRequestInfo parseResponse(
                                        String response, boolean isFailure) throws Throwable {
                                    // The handler calls this for both success and failure bodies.
                                    // The parsed object arrives as response in onSuccess or as
                                    // errorResponse in onFailure.
                                    return (ConstructionRequestInfo) JsonUtil.jsonToBean(
                                            response, ConstructionRequestInfo.class);
                                }
                            });
        }

     }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the emptiness check inside loadData limits the request to
        // times when no marker data is stored.
        loadData();
    }

    @Override
    public void onDestroy() {
        // The null check and reset make a second destroy skip recycling the already recycled icon.
        if (bdItem != null) {
            bdItem.recycle();
            bdItem = null;
        }
        super.onDestroy();
    }
}
