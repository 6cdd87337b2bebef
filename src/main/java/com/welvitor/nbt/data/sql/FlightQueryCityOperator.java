/*
 * Reads and writes flight city rows through SQL text kept in string resources, turning cursor rows
 * into FlightQuery_CityModel objects whose name sort marks where they came from. qryCityCode looks
 * up one city by name, queryAllCity loads the full list, and the history methods read, clear and
 * refill a separate history table. updateHistoryCity writes at most once per instance because of
 * the isUpdated flag, and queryHotCity returns a fixed list without touching the database. Both
 * converters close the cursor they are handed and return null, not an empty list, when there are
 * no rows.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.flightquery.city.FlightQuery_CityModel;

import java.util.ArrayList;

public class FlightQueryCityOperator {

    /**
     * The TAG name use with combining.
     */
    public static final String TAG_NAME = "NBT_AIRQUERY_CITY";
    /**
     * Public and never reset inside this class; it turns true at the first updateHistoryCity call,
     * so later calls do nothing unless something sets it back to false or a new operator is built.
     */
    public boolean isUpdated = false;
    SQLiteDatabase db;
    Context context;

    /**
     * Constructor.
     *
     * @param context the context
     * @param db      the SQLite database
     */
    public FlightQueryCityOperator(Context context, SQLiteDatabase db) {
        this.db = db;
        this.context = context;
    }

    /**
     * Returns null without querying when the name is null, and also when no row matches; with
     * several matches only the first row is used. The name is bound as a query argument rather
     * than pasted into the SQL text.
     */
    public FlightQuery_CityModel qryCityCode(String historyCityName) {
        FlightQuery_CityModel city = null;

        if (historyCityName != null) {
            String sql = context
                    .getResources()
                    .getString(
                            R.string.SQL_QUERY_CITYCODE_FROM_NBT_AIRQUERY_CITY);
            Cursor cursor = db.rawQuery(sql, new String[]{historyCityName});
            int resultCounts = cursor.getCount();

            // Empty branch: with no row, city stays null and only the cursor is closed below.
            if (resultCounts == 0 || !cursor.moveToFirst()) {

            } else {
                city = new FlightQuery_CityModel();
                String cityname = cursor.getString(cursor
                        .getColumnIndex("CITY_NAME"));
                city.setCityName(cityname);
                city.setCityCode(cursor.getString(cursor
                        .getColumnIndex("CITY_CODE")));
                city.setCityPy(cursor.getString(cursor
                        .getColumnIndex("CITY_PINYIN")));
                // Given the same sort key as rows from ConvertToAirqueryHistroyCity, unlike the
                // pinyin initial used by ConvertToAirqueryCity and the key set in queryHotCity.
                city.setNameSort("历");

            }
            cursor.close();
        }

        return city;
    }

    /**
     * Null, not an empty list, when the table has no rows, so callers must check before iterating.
     */
    public ArrayList<FlightQuery_CityModel> queryAllCity() {
        String sql = context.getResources().getString(
                R.string.SQL_LOAD_ALL_FROM_NBT_AIRQUERY_CITY);
        return ConvertToAirqueryCity(db.rawQuery(sql, null));
    }

    public ArrayList<FlightQuery_CityModel> queryHistoryCity() {

        String sql = context
                .getResources()
                .getString(
                        R.string.SQL_LOAD_ALL_FROM_NBT_AIRQUERY_HISTORY_CITY);
        return ConvertToAirqueryHistroyCity(db.rawQuery(sql, null));
    }

    /**
     * Empties the history table only; isUpdated is left as it is, so a following updateHistoryCity
     * on this object still does nothing once the flag is true.
     */
    public void deleteHistoryCity() {
        String sql = context.getResources().getString(
                R.string.SQL_DELETE_ALL_FROM_NBT_AIRQUERY_HISTORY_CITY);
        db.execSQL(sql);
    }

    /**
     * The flag is set before the loop, so an empty list still uses up the one write, and temps
     * must not be null. Each city becomes one insert with name, code and pinyin bound in that
     * order, so the resource statement must take three arguments in that order.
     */
    public void updateHistoryCity(ArrayList<FlightQuery_CityModel> temps) {
        if (!isUpdated) {
            isUpdated = true;
            String sql = context
                    .getResources()
                    .getString(
                            R.string.SQL_INSERT_NBT_AIRQUERY_HISTORY_CITY);
            for (FlightQuery_CityModel city : temps) {
                db.execSQL(sql, new String[]{city.getCityName(),
                        city.getCityCode(), city.getCityPy()});
            }
        }
    }

    /**
     * Walks the cursor from the first row, reading one row and then stepping forward, for exactly
     * getCount passes; the cursor is closed here, so callers must not use it again.
     */
    private ArrayList<FlightQuery_CityModel> ConvertToAirqueryHistroyCity(
            Cursor cursor) {

        ArrayList<FlightQuery_CityModel> temps = null;

        int resultCounts = cursor.getCount();

        if (resultCounts == 0 || !cursor.moveToFirst()) {
            temps = null;

        } else {

            temps = new ArrayList<FlightQuery_CityModel>();
            for (int i = 0; i < resultCounts; i++) {
                FlightQuery_CityModel city = new FlightQuery_CityModel();
                String cityname = cursor.getString(cursor
                        .getColumnIndex("CITY_NAME"));
                city.setCityName(cityname);
                city.setCityCode(cursor.getString(cursor
                        .getColumnIndex("CITY_CODE")));
                city.setCityPy(cursor.getString(cursor
                        .getColumnIndex("CITY_PINYIN")));
                city.setNameSort("历");
                temps.add(city);

                cursor.moveToNext();
            }
        }
        cursor.close();
        return temps;

    }

    /**
     * Same walk as the history converter, but each sort key is derived from the row's pinyin.
     */
    private ArrayList<FlightQuery_CityModel> ConvertToAirqueryCity(Cursor cursor) {

        ArrayList<FlightQuery_CityModel> temps = null;

        int resultCounts = cursor.getCount();

        if (resultCounts == 0 || !cursor.moveToFirst()) {
            temps = null;

        } else {

            temps = new ArrayList<FlightQuery_CityModel>();
            for (int i = 0; i < resultCounts; i++) {
                FlightQuery_CityModel city = new FlightQuery_CityModel();
                String cityname = cursor.getString(cursor
                        .getColumnIndex("CITY_NAME"));
                city.setCityName(cityname);
                city.setCityCode(cursor.getString(cursor
                        .getColumnIndex("CITY_CODE")));
                city.setCityPy(cursor.getString(cursor
                        .getColumnIndex("CITY_PINYIN")));
                // Takes the first letter of the pinyin and upper-cases it, so a row with pinyin
                // beijing sorts under B; a null or empty pinyin would throw here.
                city.setNameSort((cursor.getString(cursor
                        .getColumnIndex("CITY_PINYIN"))).substring(0, 1)
                        .toUpperCase());
                temps.add(city);

                cursor.moveToNext();
            }
        }
        cursor.close();
        return temps;

    }

    /**
     * Built in memory on every call, so each caller gets a new list and no database row is read.
     * Sixteen cities are added in the order written, all with the same sort key, and their pinyin
     * holds only two-letter initials such as nb, so a first-letter sort key taken from it would
     * not match these entries' shared key.
     */
    public ArrayList<FlightQuery_CityModel> queryHotCity() {
        ArrayList<FlightQuery_CityModel> temps = new ArrayList<FlightQuery_CityModel>();
        FlightQuery_CityModel city = new FlightQuery_CityModel();
        city.setCityName("宁波");
        city.setCityCode("NGB");
        city.setCityPy("nb");
        city.setNameSort("热");
        temps.add(city);

        FlightQuery_CityModel city1 = new FlightQuery_CityModel();
        city1.setCityName("北京");
        city1.setCityCode("BJS");
        city1.setCityPy("bj");
        city1.setNameSort("热");
        temps.add(city1);

        FlightQuery_CityModel city2 = new FlightQuery_CityModel();
        city2.setCityName("上海");
        city2.setCityCode("SHA");
        city2.setCityPy("sh");
        city2.setNameSort("热");
        temps.add(city2);

        FlightQuery_CityModel city3 = new FlightQuery_CityModel();
        city3.setCityName("广州");
        city3.setCityCode("CAN");
        city3.setCityPy("gz");
        city3.setNameSort("热");
        temps.add(city3);

        FlightQuery_CityModel city4 = new FlightQuery_CityModel();
        city4.setCityName("成都");
        city4.setCityCode("CTU");
        city4.setCityPy("cd");
        city4.setNameSort("热");
        temps.add(city4);

        FlightQuery_CityModel city5 = new FlightQuery_CityModel();
        city5.setCityName("杭州");
        city5.setCityCode("HGH");
        city5.setCityPy("hz");
        city5.setNameSort("热");
        temps.add(city5);

        FlightQuery_CityModel city6 = new FlightQuery_CityModel();
        city6.setCityName("长沙");
        city6.setCityCode("CSX");
        city6.setCityPy("cs");
        city6.setNameSort("热");
        temps.add(city6);

        FlightQuery_CityModel city7 = new FlightQuery_CityModel();
        city7.setCityName("重庆");
        city7.setCityCode("CKG");
        city7.setCityPy("cq");
        city7.setNameSort("热");
        temps.add(city7);

        FlightQuery_CityModel city8 = new FlightQuery_CityModel();
        city8.setCityName("昆明");
        city8.setCityCode("KMG");
        city8.setCityPy("km");
        city8.setNameSort("热");
        temps.add(city8);

        FlightQuery_CityModel city9 = new FlightQuery_CityModel();
        city9.setCityName("西安");
        city9.setCityCode("SIA");
        city9.setCityPy("xa");
        city9.setNameSort("热");
        temps.add(city9);

        FlightQuery_CityModel city10 = new FlightQuery_CityModel();
        city10.setCityName("武汉");
        city10.setCityCode("WUH");
        city10.setCityPy("wh");
        city10.setNameSort("热");
        temps.add(city10);

        FlightQuery_CityModel city11 = new FlightQuery_CityModel();
        city11.setCityName("南京");
        city11.setCityCode("NKG");
        city11.setCityPy("nj");
        city11.setNameSort("热");
        temps.add(city11);

        FlightQuery_CityModel city12 = new FlightQuery_CityModel();
        city12.setCityName("青岛");
        city12.setCityCode("TAO");
        city12.setCityPy("qd");
        city12.setNameSort("热");
        temps.add(city12);

        FlightQuery_CityModel city13 = new FlightQuery_CityModel();
        city13.setCityName("三亚");
        city13.setCityCode("SYX");
        city13.setCityPy("sy");
        city13.setNameSort("热");
        temps.add(city13);

        FlightQuery_CityModel city14 = new FlightQuery_CityModel();
        city14.setCityName("厦门");
        city14.setCityCode("XMN");
        city14.setCityPy("xm");
        city14.setNameSort("热");
        temps.add(city14);

        FlightQuery_CityModel city15 = new FlightQuery_CityModel();
        city15.setCityName("深圳");
        city15.setCityCode("SZX");
        city15.setCityPy("sz");
        city15.setNameSort("热");
        temps.add(city15);

        return temps;
    }

}
