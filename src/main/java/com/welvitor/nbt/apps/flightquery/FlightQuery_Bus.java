/*
 * Lists six fixed airport bus routes, each with a route name, a fare text and the URL of a local
 * asset HTML page. onCreateView inflates the layout, finds the ListView, builds the route list,
 * attaches the adapter and sets the click handler, in that order. A tap opens
 * WebViewContentActivity with the tapped route's page URL under the "url" key.
 */
package com.welvitor.nbt.apps.flightquery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.flightquery.list.FlightQueryBusAdapter;
import com.welvitor.nbt.apps.flightquery.obj.FlightQueryBusInfo;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.IRule;

import java.util.ArrayList;

public class FlightQuery_Bus extends Fragment implements IRule {

	private ListView bus_list;
	private FlightQueryBusAdapter fqbadapter;
	private ArrayList<FlightQueryBusInfo> mData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.flightquery_bus_layout, container,
				false);
		
		bus_list = (ListView)v.findViewById(R.id.flightquery_list_bus);
		
		// initDataSet must run before initContent, which hands mData to the adapter; in the other
		// order the adapter would get null.
		initDataSet();
		initContent();
		initEvent();
		
		return v;
	}

	@Override
	public void initContent() {
	    
	    fqbadapter = new FlightQueryBusAdapter(getActivity(), mData);
	    bus_list.setAdapter(fqbadapter);
	}

	@Override
	public void initView() {
	}
	
	@Override
    public void initView(View view) {
        
    }

	@Override
	public void initDataSet() {
	    // A capacity of 5 is only a starting size; the list grows to hold all six routes added
	    // below.
	    mData = new ArrayList<FlightQueryBusInfo>(5);
	    
	    FlightQueryBusInfo f = new FlightQueryBusInfo("栎社机场--余姚", "￥32", "file:///android_asset/flightbus1.html");
	    mData.add(f);
        FlightQueryBusInfo f1 = new FlightQueryBusInfo("栎社机场--慈溪", "￥37", "file:///android_asset/flightbus2.html");
        mData.add(f1);
        FlightQueryBusInfo f2 = new FlightQueryBusInfo("栎社机场--舟山", "￥60", "file:///android_asset/flightbus3.html");
        mData.add(f2);
        FlightQueryBusInfo f3 = new FlightQueryBusInfo("栎社机场--宁波市区", "￥12", "file:///android_asset/flightbus4.html");
        mData.add(f3);
        FlightQueryBusInfo f4 = new FlightQueryBusInfo("宁波客运中心--栎社机场", "免费", "file:///android_asset/flightbus5.html");
        mData.add(f4);
        FlightQueryBusInfo f5 = new FlightQueryBusInfo("清水浦--栎社机场", "￥2 - 6", "file:///android_asset/flightbus6.html");
        mData.add(f5);
	    
	}

	@Override
	public void initEvent() {
	    
	    bus_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                
                Bundle bundle = new Bundle();

                
                // position is used directly as an index into mData, so it picks the right route
                // only while the adapter shows mData in its own order.
                bundle.putString("url", mData.get(position).getInfoUrl());
                
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getActivity(),
                        WebViewContentActivity.class);
                startActivity(intent);
                

            }

        });
	}

	@Override
	public void initHandler() {
	}
}
