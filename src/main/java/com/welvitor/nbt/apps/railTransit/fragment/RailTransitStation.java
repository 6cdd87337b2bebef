/*
 * Lists the stations of the line picked on the line tab, taking the list from the host activity
 * through getRailStations when the view is built. Tapping a station starts
 * RailStationDetailActivity with the station's name, its station id and its subway id as extras.
 */
package com.welvitor.nbt.apps.railTransit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.railTransit.RailLineClickListener;
import com.welvitor.nbt.apps.railTransit.RailStationDetailActivity;
import com.welvitor.nbt.apps.railTransit.adapter.RailStationsAdapter;
import com.welvitor.nbt.apps.railTransit.obj.RailStationInfo;

public class RailTransitStation extends Fragment {
	
	private RailStationsAdapter stationsAdapter = null;

	private RailLineClickListener listener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement RailLineClickListener because the station list comes from
			// it; any other host fails here at attach time.
			listener = (RailLineClickListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() +
                    "must implement RailLineClickListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rail_all_stations_layout, container, false);
		initView(v);
		return v;
	}
	
	private void initView(View view) { 
		ListView aAllStationsListView = (ListView) view.findViewById(R.id.rail_all_stations_listview);
		// Reads the stations once, when the view is built; the host stores them in
		// showRailStationFragment before adding this fragment.
		stationsAdapter = new RailStationsAdapter(getActivity(),listener.getRailStations()); 
		aAllStationsListView.setAdapter(stationsAdapter); 
		aAllStationsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(getActivity(),RailStationDetailActivity.class);
				RailStationInfo info = (RailStationInfo) parent.getItemAtPosition(position);
				// The extras carry the station's name and id as strings and the subway id as an
				// int.
				Bundle bundle = new Bundle();
				bundle.putString("subway_station_name", info.getSUBWAY_STATION_NAME());
				bundle.putString("subway_station_id", info.getSUBWAY_STATION_ID());
				bundle.putInt("subway_id", info.getSUBWAY_ID());
				it.putExtras(bundle);
				startActivity(it);
			}
		});
	} 

}
