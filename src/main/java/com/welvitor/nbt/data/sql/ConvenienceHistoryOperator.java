package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;

import java.util.ArrayList;

/**
 * Nearby convenience search history data operator.
 *
 */
public class ConvenienceHistoryOperator {

    /**
     * The TAG name use with combining.
     */
    public static final String TAG_NAME = "CONVENIENCE_HISTORY";
    SQLiteDatabase db;
    Context context;

    /**
     * Constructor.
     *
     * @param context the context
     * @param db      the SQLite database
     */
    public ConvenienceHistoryOperator(Context context, SQLiteDatabase db) {
        this.db = db;
        this.context = context;
    }

    /**
     * Query all the history keys.
     *
     * @return the key list, or null if there is none
     */
    public ArrayList<String> queryAllHistory() {

        String sql = context.getResources().getString(
                R.string.SQL_LOAD_ALL_FROM_CONVENIENCE_HISTORY);
        return ConvertToHistroy(db.rawQuery(sql, null));
    }

    public void deleteHistory() {
        String sql = context.getResources().getString(
                R.string.SQL_DELETE_ALL_FROM_CONVENIENCE_HISTORY);
        // Clears every stored key with no condition.
        db.execSQL(sql);
    }

    /**
     * Adds the key only when it is not stored yet, so a repeat search neither duplicates nor
     * reorders it.
     */
    public void insertHistory(String star) {
        String sql = context.getResources().getString(
                R.string.SQL_INSERT_CONVENIENCE_HISTORY);
        if (!checkEqual(star)) {
            db.execSQL(sql, new String[]{star});
        }
    }

    /**
     * Query the history record which has the same key.
     * <p/>
     * - return true if has this key.
     */
    private boolean checkEqual(String key) {
        String sql = context.getResources().getString(
                R.string.SQL_QURY_KEY_FROM_CONVENIENCE_HISTORY);
        // True when the key query returns at least one row.
        return isEqual(db.rawQuery(sql, new String[]{key}));
    }

    /**
     * Check do we query any history record with input key, if so return true, or
     * else return false.
     */
    private boolean isEqual(Cursor cursor) {

        boolean isExist = true;
        int resultCounts = cursor.getCount();

        if (resultCounts == 0 || !cursor.moveToFirst()) {
            isExist = false;
        }
        cursor.close();
        return isExist;
    }

    /**
     * Convert to history key list.
     *
     * @param cursor Result
     * @return history key list
     */
    private ArrayList<String> ConvertToHistroy(Cursor cursor) {
        // Returns null instead of an empty list when nothing is stored.
        ArrayList<String> temps = null;

        int resultCounts = cursor.getCount();

        if (resultCounts == 0 || !cursor.moveToFirst()) {
            temps = null;

        } else {
            temps = new ArrayList<String>();
            // The loop count comes from getCount, so moveToNext's return value is not needed; the
            // list keeps query order.
            for (int i = 0; i < resultCounts; i++) {
                // The lower-case column name key must match the table.
                temps.add(cursor.getString(cursor.getColumnIndex("key")));

                cursor.moveToNext();
            }
        }
        cursor.close();
        return temps;
    }

}
