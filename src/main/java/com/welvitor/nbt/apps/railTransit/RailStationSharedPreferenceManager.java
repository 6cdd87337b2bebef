/*
 * Process-wide holder of the chosen route start and end stations, each kept as a name and an id in
 * one private preferences file. The first getInstance call decides which Context opens the file,
 * and later calls ignore their argument. Every accessor checks for a missing preferences object
 * and then does nothing or returns its default.
 */
package com.welvitor.nbt.apps.railTransit;

import android.content.Context;
import android.content.SharedPreferences;

public class RailStationSharedPreferenceManager
{

	public static RailStationSharedPreferenceManager instance = null;
	private SharedPreferences preferences = null;
	private RailStationSharedPreferenceManager(Context ctx)
	{
		if (preferences == null)
		{
			preferences = ctx.getSharedPreferences("RAIL_TRANSIT_PREFERENCE",
					Context.MODE_PRIVATE);
		}
	}
	public static RailStationSharedPreferenceManager getInstance(Context ctx)
	{
		if (instance == null)
		{
			instance = new RailStationSharedPreferenceManager(ctx);
		}
		return instance;
	}
	
	public void setSubwayStartStation(String stationName, int id)
	{
		if (preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("start_station_name", stationName);
			editor.putInt("start_station_id", id);
			// commit writes synchronously on the calling thread, so the station is stored before
			// the caller opens the next screen.
			editor.commit();
		}
	}
	
	public void setSubwayEndStation(String stationName, int id)
	{
		if (preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("end_station_name", stationName);
			editor.putInt("end_station_id", id);
			editor.commit();
		}
	}
	
	public void clearStationData()
	{
		if (preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			// Removes every key in this preferences file, so both stations and their ids are
			// cleared at once.
			editor.clear();
			editor.commit();
		}
	}

	public boolean isFull()
	{
		// True only when both names are stored; the ids are not checked.
		return preferences != null
				&& preferences.getString("start_station_name",
						null) != null
				&& preferences.getString("end_station_name",
						null) != null;
	}
	
	public String getSubwayStartStation()
	{
		return preferences != null ? preferences.getString(
				"start_station_name", null) : null;
	}

	public String getSubwayEndStation()
	{
		return preferences != null ? preferences.getString(
				"end_station_name", null) : null;
	}
	
	public int getSubwayStartStationId()
	{
		// 0xFF (255) is the value returned when no id is stored or the preferences are missing.
		return preferences != null ? preferences.getInt(
				"start_station_id", 0xFF) : 0xFF;
	}
	
	public int getSubwayEndStationId()
	{
		return preferences != null ? preferences.getInt(
				"end_station_id", 0xFF) : 0xFF;
	}
}
