/*
 * Callback contract that supplies the rail station list and asks the host to show a station
 * fragment for a given list.
 */
package com.welvitor.nbt.apps.railTransit;

import com.welvitor.nbt.apps.railTransit.obj.RailStationInfo;

import java.util.ArrayList;

public interface RailLineClickListener {

    public ArrayList<RailStationInfo> getRailStations();

    public void showRailStationFragment(ArrayList<RailStationInfo> stations);

}
