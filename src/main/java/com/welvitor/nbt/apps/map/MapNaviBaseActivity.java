/*
 * Base activity that lets the user pick where to navigate a route and then starts that navigation.
 * onCreate records the package names of installed apps. createMapSelectionWindow stores the route
 * points, preference and endpoint names, then lists the built-in navigator plus any recognised
 * external map apps found in that record. A tap on an entry arrives in windowItemClickListener. It
 * either opens an external app through a URI built from the first and last route points, or shows
 * a progress dialog and creates a MapNaviManager, which calls routeplanToNavi once its engine is
 * ready so the dialog is hidden and route planning starts with the stored points.
 */
package com.welvitor.nbt.apps.map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.util.MapTranslateUtils;
import com.welvitor.nbt.common.DropSelectionWindow;
import com.welvitor.nbt.common.DropWindowItemClickListener;
import com.welvitor.nbt.common.Window;

import java.util.ArrayList;
import java.util.List;

public class MapNaviBaseActivity<T> extends BaseActivity implements DropWindowItemClickListener,IBaiduNaviListener{
    
    /**
     * Created lazily by getProgressDialog and then reused, so showProgress and hideProgress always
     * act on the same dialog.
     */
    private ProgressDialog mDialog;
    
    private DropSelectionWindow<T> dropWindow;
    
    /**
     * Filled only in onCreate, so an app installed while this activity lives is not offered until
     * the activity is created again.
     */
    private List<String> packageNames = new ArrayList<String>();
    
    private MapNaviManager mapNaviManager;
    
    /**
     * Kept from the menu call until the later tap or callback: index 0 is the origin, the last
     * index the destination, and any points between are waypoints.
     */
    private ArrayList<LatLng> mapData ;
    
    /**
     * Passed unchanged to MapNaviManager as the route preference when planning starts.
     */
    private int prefer;
    
    private String originName;
    private String destName;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag 0 requests basic package info; only packageName is read from each entry.
        List<PackageInfo> pinfo = this.getPackageManager().getInstalledPackages(0);
         if(pinfo != null){
		     for(int i = 0; i < pinfo.size(); i++){
		    	 packageNames.add(pinfo.get(i).packageName);
		     }
         }
	}
    
    public void showProgress() {
        mDialog = getProgressDialog();
        // Skips show when the dialog is already visible, e.g. when the built-in entry is picked
        // twice before the engine answers.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
    
    public  void hideProgress() {
        // Safe to call before any dialog exists, since mDialog stays null until showProgress first
        // runs.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            
        }
    }
    private ProgressDialog getProgressDialog() {
        if (null == mDialog) {
            mDialog = Window.progressDialog(this,
                    getString(R.string.dialog_title),
                    getString(R.string.progress_info),
                    getString(R.string.cancel));
        }
        return mDialog;
    }
    
    
    

    
    private boolean isAvilible(String packageName){  
        return packageNames.contains(packageName);  
   } 
    
    public void createMapSelectionWindow(View v,ArrayList<LatLng> e,int con,String s,String m){
        mapData = e;
        prefer = con;
        originName = s;
        destName = m;
        // The window is built once and reused, while the item list below is rebuilt on every call
        // so it follows the recorded installs.
        if (null == dropWindow) {
            dropWindow = new DropSelectionWindow<T>(
                    MapNaviBaseActivity.this, MapNaviBaseActivity.this);
        }
        ArrayList<String> arr = new ArrayList<String>();
        // The built-in entry is always first; each external entry is appended only when its
        // package name is in packageNames.
        arr.add("本地地图");
        if(isAvilible("com.baidu.BaiduMap")){
            arr.add("百度地图");
        }
        if(isAvilible("com.autonavi.minimap")){
            arr.add("高德地图");
        }
        if(isAvilible("com.tencent.map")){
            arr.add("腾讯地图");
        }
        // The String list goes through an unchecked cast to T, so the click callback receives
        // String entries whatever T is.
        dropWindow.showDropWindow(v,(ArrayList<T>) arr);
    }
    
    @Override
    public void windowItemClickListener(Object entity) {
        String item = (String) entity;
        String start = null;
        String end = null;
        
        double[] txDes = null;
        double[] txStart = null;
        // With no route points, start, end and both converted arrays stay null.
        if(mapData !=null && !mapData.isEmpty()){
            start = mapData.get(0).latitude+","+mapData.get(0).longitude;
            end = mapData.get(mapData.size()-1).latitude +","+ mapData.get(mapData.size()-1).longitude;
            // The two non-Baidu apps get coordinates converted by map_bd2hx, while the Baidu URI
            // uses the raw text, e.g. a last point of 29.8, 121.5 gives end "29.8,121.5".
            txDes = MapTranslateUtils.map_bd2hx(mapData.get(mapData.size()-1).latitude,mapData.get(mapData.size()-1).longitude);
            txStart = MapTranslateUtils.map_bd2hx(mapData.get(0).latitude,mapData.get(0).longitude);
            
        }
        // Entries are matched by a substring of their label, so these checks must stay in step
        // with the labels added in createMapSelectionWindow.
        if(item.contains("本地")){
            showProgress();
            // Creating the manager starts engine initialization; navigation goes on only when it
            // calls routeplanToNavi back on this activity.
            mapNaviManager  = new MapNaviManager(this,this);
        }else if(item.contains("百度")){
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/direction?origin=name:"+originName+"|latlng:"+start+"&destination=name:"+destName+"|latlng:"+end+"&mode=driving"));
            startActivity(intent);
            
        }else if(item.contains("高德")){
            // This branch and the next open nothing when no route points were set, because the
            // converted coordinates are then null.
            if(txStart!=null){
                Intent intent = new Intent();
                intent.setData(Uri.parse("androidamap://route?sourceApplication=宁波通&slat="+txStart[0]+"&slon="+txStart[1]+"&sname="+originName+"&dlat="+txDes[0]+"&dlon="+txDes[1]+"&dname="+destName+"&dev=0&m=0&t=0"));
                startActivity(intent);
                
                
            }
            
        }else if(item.contains("腾讯")){
            if(txStart!=null){
                Intent intent = new Intent();
                intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from="+originName+"&fromcoord="+txStart[0]+","+txStart[1]+"&to="+destName+"&tocoord="+txDes[0]+","+txDes[1]+"&referer=宁波通"));
                startActivity(intent);
                
            }
        }
        
    }
    
   

    @Override
    public void routeplanToNavi(LatLng start, LatLng end) {
        hideProgress();
        // The callback's arguments are ignored; the route comes from mapData and prefer captured
        // by the last createMapSelectionWindow call.
        mapNaviManager.routeplanToNavi(mapData,prefer);
        
    }

}
