package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketStationInfo;

import java.util.ArrayList;

/**
 * 汽车票历史路线的数据库操作类
 * <p/>
 */
public class CoachTicketHistoryRouteOperator {

    /**
     * The TAG name use with combining.
     */
    public static final String TAG_NAME = "COACH_TICKET_HISTORY_ROUTE";
    SQLiteDatabase db;
    Context context;

    /**
     * Constructor.
     *
     * @param context the context
     * @param db      the SQLite database
     */
    public CoachTicketHistoryRouteOperator(Context context, SQLiteDatabase db) {
        this.db = db;
        this.context = context;
    }

    /**
     * Query all the history routes, the last stored record first.
     *
     * @return the route list, or null if there is none
     */
    public ArrayList<CoachTicketStationInfo> queryHistoryRoute() {

        String sql = context.getResources().getString(
                R.string.SQL_LOAD_ALL_FROM_COACH_TICKET_HISTORY_ROUTE);
        // The statement text comes from string resources, so the column names read below must
        // match that resource; the cursor is handed over and closed by the converter.
        return ConvertToCoachTicketHistroyRoute(db.rawQuery(sql, null));
    }

    /**
     * Returns the number of rows the load-all query yields; an empty or unpositionable cursor
     * counts as 0.
     */
    public int getHistoryRouteCount() {
        String sql = context.getResources().getString(
                R.string.SQL_LOAD_ALL_FROM_COACH_TICKET_HISTORY_ROUTE);
        Cursor cursor = db.rawQuery(sql, null);
        int resultCounts = cursor.getCount();
        if (resultCounts == 0 || !cursor.moveToFirst()) {
            resultCounts = 0;
        }
        cursor.close();
        return resultCounts;
    }

    /**
     * As the max limit is 10 items, if current history record count is 10 items,
     * delete the first record, and insert the new record. A route with an already
     * stored destination station is deleted and inserted again.
     *
     * @param coach the route to insert.
     */
    public void insertHistoryRoute(CoachTicketStationInfo coach) {
        // A route whose destination id is already stored is moved rather than duplicated, so the
        // list keeps one row per destination station id.
        if (!checkEqual(coach.getDesStationId())) {
            // The cap is checked with ==, so a table already holding more than 10 rows takes the
            // plain insert branch and keeps growing.
            if (getHistoryRouteCount() == 10) {
                // Deletion is by destination station id, which removes every row with that id, not
                // only the first row.
                String desStationId = getFirstRecord();
                // If no first record can be read, the new route is dropped and nothing is
                // inserted.
                if (desStationId != null) {
                    deleteRecord(desStationId);
                    insertRecord(coach);
                }

            } else {
                insertRecord(coach);
            }
        } else {
            // Delete before insert so the re-added route becomes the newest row and shows first in
            // queryHistoryRoute.
            deleteRecord(coach.getDesStationId());
            insertRecord(coach);
        }
    }

    /**
     * Get the first history record for delete operator.
     *
     * @return the destination station id of the first record, or null if there is none
     */
    private String getFirstRecord() {
        String id = null;
        String sql = context
                .getResources()
                .getString(
                        R.string.SQL_SELECT_THE_FIRST_RECORD_FROM_COACH_TICKET_HISTORY_ROUTE);
        Cursor cursor = db.rawQuery(sql, null);
        int resultCounts = cursor.getCount();
        if (resultCounts == 0 || !cursor.moveToFirst()) {
            id = null;
        } else {
            // Only DES_STATION_ID is read, because deleteRecord keys on it.
            id = cursor.getString(cursor.getColumnIndex("DES_STATION_ID"));
        }
        cursor.close();
        return id;
    }

    /**
     * Delete the record which has the given destination station id.
     *
     * @param historyId the destination station id of the record to delete
     */
    private void deleteRecord(String historyId) {
        String sql = context
                .getResources()
                .getString(
                        R.string.SQL_DELETE_RECORD_FROM_COACH_TICKET_HISTORY_ROUTE);
        db.execSQL(sql, new String[]{historyId});
    }

    /**
     * Inset the history record.
     *
     * @param coach the route to insert
     */
    private void insertRecord(CoachTicketStationInfo coach) {
        String sql = context
                .getResources()
                .getString(R.string.SQL_INSERT_COACH_TICKET_HISTORY_ROUTE);
        // Argument order must match the placeholders of the insert resource: start station, start
        // id, region, destination, destination id, unit id.
        db.execSQL(sql, new String[]{coach.getStartStation(), coach.getStartStationId(), coach.getDesRegion(), coach.getDesStation(), coach.getDesStationId(), coach.getUnitID()});
    }

    /**
     * Query the history route which has the same destination station id.
     * <p/>
     * - return true if has this route.
     */
    private boolean checkEqual(String desStationId) {
        String sql = context
                .getResources()
                .getString(
                        R.string.SQL_QURY_KEY_FROM_COACH_TICKET_HISTORY_ROUTE);
        // True when at least one row shares this destination station id.
        return isEqual(db.rawQuery(sql, new String[]{desStationId}));
    }

    /**
     * Check do we query any history record, if so return true, or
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
     * Convert to coach route info object list.
     *
     * @param cursor Result
     * @return coach ticket station list
     */
    private ArrayList<CoachTicketStationInfo> ConvertToCoachTicketHistroyRoute(Cursor cursor) {
        // Returns null rather than an empty list when there are no rows, so callers must check for
        // null.
        ArrayList<CoachTicketStationInfo> temps = null;

        int resultCounts = cursor.getCount();

        if (resultCounts == 0 || !cursor.moveToFirst()) {
            temps = null;

        } else {

            temps = new ArrayList<>();
            {
                // Walking from the last row back to the first reverses the query order; with rows
                // A, B, C the list is C, B, A, which puts the latest insert first if the query
                // returns insertion order.
                cursor.moveToLast();
            }
            do {
                CoachTicketStationInfo obj = new CoachTicketStationInfo();
                obj.setStartStation(cursor.getString(cursor
                        .getColumnIndex("START_STATION")));
                obj.setStartStationId(cursor.getString(cursor
                        .getColumnIndex("START_STATION_ID")));
                obj.setDesRegion(cursor.getString(cursor
                        .getColumnIndex("DES_REGION")));
                obj.setDesStation(cursor.getString(cursor
                        .getColumnIndex("DES_STATION")));
                obj.setDesStationId(cursor.getString(cursor
                        .getColumnIndex("DES_STATION_ID")));
                // The column name UnitID is mixed case, unlike the other columns, and must match
                // the table exactly.
                obj.setUnitID(cursor.getString(cursor.getColumnIndex("UnitID")));
                temps.add(obj);
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return temps;
    }

}
