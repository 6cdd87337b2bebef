/*
 * Keeps one process-wide holder that hands out the app's table operators, each built lazily from
 * the context and database stored in it. Callers fetch the holder with getInstance, supply the
 * application context and an open SQLiteDatabase through the setters, and only then ask for
 * operators, because a getter passes along whatever the two fields hold at its first call. The
 * context and database are the state that all operators built here share. closeDatebase closes the
 * database and forgets every operator, so later setDatabase and getter calls start a fresh set.
 */
package com.welvitor.nbt.data.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The Database Box, get access functions operator etc.
 *
 */
public class DatabaseBox {
    /**
     * The single instance, created on the first getInstance call; closeDatebase does not clear it,
     * so the same holder is reused after a close.
     */
    private static DatabaseBox dbbox;
    // 通用功能与方法相关数据库操作
    private FuctionsOperator fuctionsOperator;
    // 首页输入的历史路线数据库操作
    private HomeCompanyHistoryOperator homeCompanyHistoryOperator;

    private FilterCityOperator filterOperator;
    private HighwayChargeOperator highwayOperator;

    private QueryAllCityOperator allCityOperator;

    private FlightQueryCityOperator flightQueryCityOperator;

    private TrainQueryCityOperator trainQueryCityOperator;

    private PushMessageOperator pushMessageOperator;

    private BusTransferHistoryOperator busTransferHistoryOperator;

    private ConvenienceHistoryOperator convenienceHistoryOperator;

    private ParkingHistoryOperator parkingHistoryOperator;

    private PublicTrafficHistoryOperator publicTrafficHistoryOperator;

    private SelfDrivingHistoryOperator selfDrivingHistoryOperator;

    private BusLineQueryOperator busLineQueryOperator;

    private BusStationQueryOperator busStrionQueryOperator;

    private CoachTicketHistoryRouteOperator coachTicketHistoryRouteOperator;

    private HolidayQueryOperator holidayQueryOperator;

    private ViulationHistoryOperator viulationHistoryOperator;

    /**
     * Handed to every operator this holder builds; null until setDatabase runs and again after
     * closeDatebase.
     */
    private SQLiteDatabase db;
    private Context mContext;

    private DatabaseBox() {
    }

    /**
     * Creates the holder only when none exists yet, and every later call returns that same object.
     */
    public static DatabaseBox getInstance() {
        if (dbbox == null) {
            dbbox = new DatabaseBox();
        }
        return dbbox;
    }

    /**
     * Stored as given and passed to operators built afterwards; operators already cached were
     * given the earlier context.
     */
    public void setApplicationContext(Context context) {
        mContext = context;
    }

    /**
     * Does not close a database already held and does not reset cached operators, so calling
     * closeDatebase first is what makes the getters build operators for the new database.
     */
    public void setDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * True whenever a reference is held and false after closeDatebase, but it does not ask SQLite
     * whether the database is still open.
     */
    public boolean isDatabaseExist() {
        return (db != null);
    }

    /**
     * Nulls the field so isDatabaseExist reports false afterwards, and drops the cached operators
     * so the getters build them again with the next database.
     */
    public void closeDatebase() {
        // With no database held the close is skipped, yet the operator cache below is still
        // cleared.
        if (db != null) {
            db.close();
            db = null;
        }
        fuctionsOperator = null;
        homeCompanyHistoryOperator = null;
        filterOperator = null;
        highwayOperator = null;
        allCityOperator = null;
        flightQueryCityOperator = null;
        trainQueryCityOperator = null;
        pushMessageOperator = null;
        busTransferHistoryOperator = null;
        convenienceHistoryOperator = null;
        parkingHistoryOperator = null;
        publicTrafficHistoryOperator = null;
        selfDrivingHistoryOperator = null;
        busLineQueryOperator = null;
        busStrionQueryOperator = null;
        coachTicketHistoryRouteOperator = null;
        holidayQueryOperator = null;
        viulationHistoryOperator = null;
    }

    /**
     * 主页输入选择的功能存储表操作类
     */
    public HomeCompanyHistoryOperator getHomeCompanyHistoryOperator() {

        // Each getter builds its operator once with the context and database current at that
        // moment and returns that same object until closeDatebase, even if setDatabase later
        // supplies another database.
        if (homeCompanyHistoryOperator == null) {
            homeCompanyHistoryOperator = new HomeCompanyHistoryOperator(
                    mContext, db);
        }
        return homeCompanyHistoryOperator;
    }

    public FuctionsOperator getFuctionsOperator() {
        if (fuctionsOperator == null) {
            fuctionsOperator = new FuctionsOperator(mContext, db);
        }
        return fuctionsOperator;
    }

    public FilterCityOperator getFilterOperator() {
        if (filterOperator == null) {
            filterOperator = new FilterCityOperator(mContext, db);
        }
        return filterOperator;
    }

    public HighwayChargeOperator getHighwayOperator() {
        if (highwayOperator == null) {
            highwayOperator = new HighwayChargeOperator(mContext, db);
        }

        return highwayOperator;
    }

    public QueryAllCityOperator getAllCityOperator() {
        if (allCityOperator == null) {
            allCityOperator = new QueryAllCityOperator(mContext, db);
        }

        return allCityOperator;
    }

    /**
     * Reusing the same FlightQueryCityOperator matters beyond sharing: its isUpdated flag lives in
     * that object, so updateHistoryCity writes history only once until closeDatebase drops it and
     * a new operator starts with the flag false.
     */
    public FlightQueryCityOperator getFlightQueryOperator() {
        if (flightQueryCityOperator == null) {
            flightQueryCityOperator = new FlightQueryCityOperator(mContext, db);
        }
        return flightQueryCityOperator;

    }

    public TrainQueryCityOperator getTrainQueryOperator() {
        if (trainQueryCityOperator == null) {
            trainQueryCityOperator = new TrainQueryCityOperator(mContext, db);
        }
        return trainQueryCityOperator;

    }

    public PushMessageOperator getPushMessageOperator() {
        if (pushMessageOperator == null) {
            pushMessageOperator = new PushMessageOperator(mContext, db);
        }
        return pushMessageOperator;

    }

    public BusTransferHistoryOperator getBusTransferHistoryOperator() {
        if (busTransferHistoryOperator == null) {
            busTransferHistoryOperator = new BusTransferHistoryOperator(mContext, db);
        }
        return busTransferHistoryOperator;

    }

    /**
     * ConvenienceHistoryOperator reads all its SQL from string resources through the stored
     * context, so mContext must be set before this getter first runs.
     */
    public ConvenienceHistoryOperator getConvenienceHistoryOperator() {
        if (convenienceHistoryOperator == null) {
            convenienceHistoryOperator = new ConvenienceHistoryOperator(mContext, db);
        }
        return convenienceHistoryOperator;

    }

    public ParkingHistoryOperator getParkingHistoryOperator() {
        if (parkingHistoryOperator == null) {
            parkingHistoryOperator = new ParkingHistoryOperator(mContext, db);
        }
        return parkingHistoryOperator;

    }

    public PublicTrafficHistoryOperator getPublicTrafficHistoryOperator() {
        if (publicTrafficHistoryOperator == null) {
            publicTrafficHistoryOperator = new PublicTrafficHistoryOperator(mContext, db);
        }
        return publicTrafficHistoryOperator;
    }


    public SelfDrivingHistoryOperator getSelfDrivingHistoryOperator() {
        if (selfDrivingHistoryOperator == null) {
            selfDrivingHistoryOperator = new SelfDrivingHistoryOperator(mContext, db);
        }
        return selfDrivingHistoryOperator;
    }

    public BusLineQueryOperator getBusLineQueryOperator() {
        if (busLineQueryOperator == null) {
            busLineQueryOperator = new BusLineQueryOperator(mContext, db);
        }
        return busLineQueryOperator;
    }

    public BusStationQueryOperator getBusStationQueryOperator() {
        if (busStrionQueryOperator == null) {
            busStrionQueryOperator = new BusStationQueryOperator(mContext, db);
        }
        return busStrionQueryOperator;
    }

    /**
     * The CoachTicketHistoryRouteOperator handed out here caps its history by counting rows
     * through this same database on each insert, dropping the first stored record when exactly ten
     * are present.
     */
    public CoachTicketHistoryRouteOperator getCoachTicketHistoryRouteOperator() {
        if (coachTicketHistoryRouteOperator == null) {
            coachTicketHistoryRouteOperator = new CoachTicketHistoryRouteOperator(mContext, db);
        }
        return coachTicketHistoryRouteOperator;
    }

    public ViulationHistoryOperator getViulationHistoryOperator() {
        if (viulationHistoryOperator == null) {
            viulationHistoryOperator = new ViulationHistoryOperator(mContext, db);
        }
        return viulationHistoryOperator;
    }

    public HolidayQueryOperator getHolidayQueryOperator() {
        if (holidayQueryOperator == null) {
            holidayQueryOperator = new HolidayQueryOperator(mContext, db);
        }
        return holidayQueryOperator;
    }
}
