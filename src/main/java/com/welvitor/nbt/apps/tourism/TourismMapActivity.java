/*
 * Shows a single attraction as a marker on a map and lets the user save it as a collected point.
 * onCreate packs the coordinates and contact extras into serviceObj and installs
 * TourismMapFragment, and onResume hands serviceObj to that fragment as a marker. collection is
 * the ICollectionListener callback: it posts the point for the logged-in user and reports the
 * server's return code as a message.
 */
package com.welvitor.nbt.apps.tourism;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.map.ICollectionListener;
import com.welvitor.nbt.apps.map.MapNaviBaseActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PointCollectionRequestParameters;
import com.welvitor.nbt.obj.ServPosCollectionResult;
import com.welvitor.nbt.obj.ServiceObj;

import org.apache.http.Header;

public class TourismMapActivity extends MapNaviBaseActivity implements View.OnClickListener, ICollectionListener {
    private TourismMapFragment tourismMap;
    /**
     * Filled once in onCreate from the intent extras; missing coordinates default to 0.
     */
    private ServiceObj serviceObj = new ServiceObj();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_map_new);

        initView();

        if (getIntent() != null) {
            LatLng pt = new LatLng(getIntent().getDoubleExtra("geo_lat",0),getIntent().getDoubleExtra("geo_lng",0));

            serviceObj.setServiceInfo(getIntent().getStringExtra("title"),getIntent().getStringExtra("address")
                    ,getIntent().getStringExtra("tel"),null);
            serviceObj.setlatlng(pt);
        }

        tourismMap = TourismMapFragment.newInstance("tourism_map");
        // replace keeps a single map fragment in the container. commit schedules the transaction
        // and does not run it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.route_map_ll, tourismMap).commit();
    }

    @Override
    public void onResume() {
        // Runs on every resume, not just the first, so the marker is handed to the fragment again
        // each time the screen comes back.
        tourismMap.setLocationInfoStopUIUpdate(true);
        tourismMap.addItemMarker(serviceObj);
        super.onResume();
    }

    private void initView() {
        findViewById(R.id.app_left_textview).setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.app_title_textview);
        titleTextView.setText(getString(R.string.tourism_title));
    }

    /**
     * Every click closes the screen; the back text view is the only view this class registers for
     * clicks.
     */
    @Override
    public void onClick(View view) {
        finish();

    }

    @Override
    public void collection(Object obj) {
        // A null object is ignored. A logged-out user is sent through checkLogInState and nothing
        // is posted.
        if (obj != null) {

            UserConfig userConfig = UserConfig.getInstance(this);

            if (!userConfig.isLogged()) {
                checkLogInState();
            } else {
                // This local cast hides the field of the same name, so the request uses the object
                // passed by the caller.
                final ServiceObj serviceObj = (ServiceObj) obj;

                showProgressView();
                // Coordinates are sent as decimal strings taken from the object's LatLng.
                String lat = String.valueOf(serviceObj.getlatlng().latitude);
                String lng = String.valueOf(serviceObj.getlatlng().longitude);
                PointCollectionRequestParameters parameters = new PointCollectionRequestParameters(serviceObj.gettitle(), lat, lng,userConfig.getUserID(), serviceObj.gettel(), serviceObj.getaddress(), "123");

                AsyncHttpUtil.collectionPoint(this, parameters, new BaseJsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Object errorResponse) {
                        dismissProgressView();

                        // Any failure callback ends in a confirmation dialog showing
                        // collection_str1.
                        Window.confirm_ex(TourismMapActivity.this, getString(R.string.title2), getString(R.string.collection_str1), getString(R.string.sure));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawResponse, Object response) {
                        dismissProgressView();

                        ServPosCollectionResult resultObj = (ServPosCollectionResult) response;
                        // Only the first ADD_MYPOI_FLAG entry's return code is read. "REPEAT" gets
                        // its own message, a number above zero gets collection_str2, and any other
                        // number gets collection_str4.
                        String result = ((ServPosCollectionResult.PosCollectionResult) resultObj.getADD_MYPOI_FLAG().get(0)).getRESULT().getRETURN_CODE();

                        if ("REPEAT".equals(result)) {
                            Toast.makeText(mContext, R.string.collection_str3, Toast.LENGTH_LONG).show();
                        } else if (Integer.valueOf(result) > 0) {
                            Toast.makeText(mContext, R.string.collection_str2, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, R.string.collection_str4, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected ServPosCollectionResult parseResponse(String rawResponse, boolean isFailure) throws Throwable {
                        return (ServPosCollectionResult) JsonUtil.jsonToBean(rawResponse, ServPosCollectionResult.class);
                    }
                });
            }
        }
    }
}
