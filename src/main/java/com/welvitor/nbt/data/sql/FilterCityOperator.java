package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;

import java.util.ArrayList;

/**
 * The filter city data operator.
 *
 */
public class FilterCityOperator {
    /**
     * The TAG name use with combining.
     */
    public static final String TAG_NAME = "NBT_FILTER_CITY";
    SQLiteDatabase db;

    Context context;

    /**
     * Constructor.
     *
     * @param context the context
     * @param db      the SQLite database
     */
    public FilterCityOperator(Context context, SQLiteDatabase db) {
        this.db = db;
        this.context = context;
    }

    /**
     * Query all the filter city names.
     *
     * @return the city name list, or null if there is none
     */
    public ArrayList<String> queryFilterCity() {

        String sql = context.getResources().getString(
                R.string.SQL_LOAD_ALL_FROM_FILTER_CITY);
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return ConvertToCity(cursor);
        } finally {
            cursor.close();
        }

    }

    /**
     * Convert to city name list.
     *
     * @param cursor Result
     * @return City list
     */
    private ArrayList<String> ConvertToCity(Cursor cursor) {
        ArrayList<String> temps = null;

        int resultCounts = cursor.getCount();

        // Empty result gives null rather than an empty list.
        if (resultCounts == 0 || !cursor.moveToFirst()) {
            temps = null;
        } else {
            temps = new ArrayList<String>();
            for (int i = 0; i < resultCounts; i++) {
                // Names keep the order in which the filter-city query returns them.
                temps.add(cursor.getString(cursor.getColumnIndex("CITY_NAME")));

                cursor.moveToNext();
            }
        }
        return temps;
    }

}
