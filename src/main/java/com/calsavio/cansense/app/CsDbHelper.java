/*
 * Keeps a local SQLite database with a Log table of per-trip figures and a Vehicle table of
 * vehicle and fuel entries, and answers the app's reads and writes on it. Every method takes a
 * handle from the helper, runs one query or write, copies what it needs into a String, map, list
 * or count, and closes the handle before returning. Reads use SELECT * and fetch columns by
 * position, so the indices in the getters depend on the column order set in onCreate and kept by
 * onUpgrade. New rows start with sync 'no'; the getUnsynced methods export those rows as JSON, and
 * setLogSync and setVehicleSync mark them by log_id afterwards. Date queries compare the date in
 * the first ten characters of stopTime against inclusive bounds.
 */
package com.calsavio.cansense.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * SQLiteOpenHelper calls onCreate when no database file exists and onUpgrade when the stored
 * version is lower than DATABASE_VERSION. All other methods are public reads and writes on the two
 * tables.
 */
public class CsDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases with their
     * stored version as oldVersion. Fresh installs skip onUpgrade and get the full schema from
     * onCreate.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "CSDB";

    // Constructor
    public CsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases have no break, so they fall through. A version-1 database runs both blocks and
        // a version-2 database runs only the second. ALTER TABLE ADD COLUMN appends at the end of
        // the table, so these statements must add columns in the same order onCreate lists them
        // after sync. That keeps the positional indices 36 to 56 in the getters valid on upgraded
        // databases and fresh ones alike.
        switch (oldVersion)
        {
            case 1:
                //upgrade logic from version 1 to 2
                db.execSQL("ALTER TABLE Log ADD COLUMN spHwAvg TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN spNhwAvg TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN spHwMax TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN spNhwMax TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN prSpHw TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN prSpNhw TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN trCost TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN trfCost TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN treCost TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN triCost TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN distHw TEXT DEFAULT '0'");
                // Existing rows get these defaults when the column is added, '-1' here and '0'
                // elsewhere. Tables made by onCreate declare no default for these columns, so a
                // row there holds whatever insertLog was given.
                db.execSQL("ALTER TABLE Log ADD COLUMN hdHwCnt TEXT DEFAULT '-1'");
                db.execSQL("ALTER TABLE Log ADD COLUMN durHw TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN durTu TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN mode TEXT DEFAULT '0'");
            // Reached by falling through from case 1, or directly when the stored version is 2.
            case 2:
                //upgrade logic from version 2 to 3
                db.execSQL("ALTER TABLE Log ADD COLUMN piCnt TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN icCnt TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN ocCnt TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN mcCnt TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN icDur TEXT DEFAULT '0'");
                db.execSQL("ALTER TABLE Log ADD COLUMN ocDur TEXT DEFAULT '0'");

        }

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Log table create query
        String CREATE_LOG_TABLE = "CREATE TABLE Log("
                    + "log_id INTEGER PRIMARY KEY,"
                    + "uuid TEXT,"
                    + "plate TEXT,"
                    + "now TEXT,"
                    + "startTime TEXT,"
                    + "stopTime TEXT,"
                    + "startPoly TEXT,"
                    + "stopPoly TEXT,"
                    + "dist TEXT,"
                    + "distSum TEXT,"
                    + "dur TEXT,"
                    + "durSum TEXT,"
                    + "durIdle TEXT,"
                    + "spAvg TEXT,"
                    + "spMax TEXT,"
                    + "hdMax TEXT,"
                    + "hdCnt TEXT,"
                    + "prSp TEXT,"
                    + "prHd TEXT,"
                    + "score TEXT,"
                    + "speed20 TEXT,"
                    + "speed40 TEXT,"
                    + "speed60 TEXT,"
                    + "speed80 TEXT,"
                    + "speed100 TEXT,"
                    + "speed100m TEXT,"
                    + "prHw TEXT,"
                    + "prTu TEXT,"
                    + "prCt TEXT,"
                    + "weekend TEXT,"
                    + "day TEXT,"
                    + "peak TEXT,"
                    + "stCnt TEXT,"
                    + "stDistAvg TEXT,"
                    + "abort TEXT,"
                    + "sync TEXT DEFAULT 'no',"
                    + "spHwAvg TEXT,"
                    + "spNhwAvg TEXT,"
                    + "spHwMax TEXT,"
                    + "spNhwMax TEXT,"
                    + "prSpHw TEXT,"
                    + "prSpNhw TEXT,"
                    + "trCost TEXT,"
                    + "trfCost TEXT,"
                    + "treCost TEXT,"
                    + "triCost TEXT,"
                    + "distHw TEXT,"
                    + "hdHwCnt TEXT,"
                    + "durHw TEXT,"
                    + "durTu TEXT,"
                    + "mode TEXT,"
                    + "piCnt TEXT,"
                    + "icCnt TEXT,"
                    + "ocCnt TEXT,"
                    + "mcCnt TEXT,"
                    + "icDur TEXT,"
                    + "ocDur TEXT"
                    + ")";

        // This table also names its INTEGER PRIMARY KEY log_id. setVehicleSync matches on it, and
        // getUnsyncedVehicles exports it under that key.
        String CREATE_VEHICLE_TABLE = "CREATE TABLE Vehicle("
                + "log_id INTEGER PRIMARY KEY,"
                + "uuid TEXT,"
                + "plate TEXT,"
                + "now TEXT,"
                + "make TEXT,"
                + "model TEXT,"
                + "year TEXT,"
                + "tank TEXT,"
                + "brand TEXT,"
                + "type TEXT,"
                + "quantity TEXT,"
                + "eff TEXT,"
                + "sync TEXT DEFAULT 'no'"
                + ")";
        // create tables
        db.execSQL(CREATE_LOG_TABLE);
        // Both tables are created in the same onCreate call, so a new database starts at version 3
        // with every column present.
        db.execSQL(CREATE_VEHICLE_TABLE);
    }

    // Log Table Data
    public HashMap<String, String> getLogDetails(int log_id) {
        HashMap<String, String> map = new HashMap<>();
        // The id is quoted as text, but log_id has INTEGER affinity. SQLite therefore converts the
        // literal to an integer before comparing, and an id such as 7 still matches row 7.
        String selectQuery = "SELECT  * FROM Log WHERE log_id = '" + log_id + "'";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Get details
        cursor.moveToFirst();
        // With no matching row the cursor is empty and the caller gets an empty map instead of
        // null.
        if(cursor.getCount() > 0){
            // Indices follow the CREATE TABLE order: 0 log_id, 5 stopTime, 8 dist, 19 score, 36
            // spHwAvg onward. Only a subset of the columns is copied; startTime, spMax and others
            // are skipped.
            map.put("log_id", cursor.getString(0));                     // id
            map.put("stopTime", cursor.getString(5));                   // date
            map.put("startPoly", cursor.getString(6));                  // the point the vehicle started at
            map.put("stopPoly", cursor.getString(7));                   // the point the vehicle stopped at
            map.put("dist", cursor.getString(8));                       // total distance travelled
            map.put("distSum", cursor.getString(9));                    // Dashboard Data: Total distance travelled
            map.put("dur", cursor.getString(10));
            map.put("durIdle", cursor.getString(12));                   // idle duration
            map.put("spAvg", cursor.getString(13));                     // average speed
            map.put("hdCnt", cursor.getString(16));
            map.put("prSp", cursor.getString(17));
            map.put("score", cursor.getString(19));
            map.put("spHwAvg", cursor.getString(36));
            map.put("spNhwAvg", cursor.getString(37));
            map.put("prSpHw", cursor.getString(40));
            map.put("prSpNhw", cursor.getString(41));
            map.put("trCost", cursor.getString(42));
            map.put("trfCost", cursor.getString(43));
            map.put("treCost", cursor.getString(44));
            map.put("triCost", cursor.getString(45));
            map.put("distHw", cursor.getString(46));
            map.put("hdHwCnt", cursor.getString(47));
            map.put("durHw", cursor.getString(48));
            map.put("durTu", cursor.getString(49));
            map.put("mode", cursor.getString(50));
        }
        cursor.close();
        database.close();
        return map;
    }

    // Log Table Data For 1 Last Report
    public HashMap<String, String> getLastLog() {
        HashMap<String, String> map = new HashMap<>();
        SQLiteDatabase database = this.getReadableDatabase();
        // There is no ORDER BY, so moveToLast takes whichever row comes last in the order SQLite
        // returns for a plain scan of Log.
        Cursor cursor = database.rawQuery("SELECT  * FROM Log", null);
        // Get details
        cursor.moveToLast();
        // An empty Log table leaves the map empty. Callers must handle missing keys instead of
        // expecting nulls.
        if(cursor.getCount() > 0){
            map.put("log_id", cursor.getString(0));         // id
            map.put("stopTime", cursor.getString(5));       // date
            map.put("distSum", cursor.getString(9));        // total distance travelled
            map.put("durSum", cursor.getString(11));        // total duration travelled
            map.put("score", cursor.getString(19));         // driving score
        }
        cursor.close();
        database.close();
        return map;
    }

    // Log Table Data For 1 Current Report
    public void updateLogTotals(long log_id, String distSum, String durSum){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("distSum", distSum);
        values.put("durSum", durSum);
        // The id goes straight into the where clause. If no row has that id, nothing is updated
        // and no error is raised.
        database.update("Log", values, "log_id=" + log_id, null);
        database.close();
    }

    // Log Table Data For A Set Of Reports
    public List<String> getLogDistancesByDate(String date) {
        // The same date is bound to both ends of BETWEEN, so only logs stopped on that one day
        // match. DATE() returns NULL for text that is not a valid YYYY-MM-DD date, and a NULL
        // comparison is never true, so such rows are left out.
        String selectQuery = "SELECT  * FROM Log WHERE DATE(substr(stopTime,1,10)) BETWEEN DATE(?) AND DATE(?)";
        List<String> results = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(date)});
        // Get details
        if (cursor.moveToFirst()) {
            do {
                // The result is flat, two entries per log: dist, then distSum. For example, three
                // logs that day give six entries, and the caller reads them in steps of two.
                results.add(cursor.getString(8)); //dist
                results.add(cursor.getString(9)); //distSum
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return results;
    }

    /**
     * Inclusive range on the stopTime date. Each log adds two entries, dist then score, so the
     * list length is twice the number of matching logs.
     */
    public List<String> getDistanceScoreBetween(String startDate, String endDate) {
        String selectQuery = "SELECT  * FROM Log WHERE DATE(substr(stopTime,1,10)) BETWEEN DATE(?) AND DATE(?)";
        List<String> results = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
        // Get details
        if (cursor.moveToFirst()) {
            do {
                results.add(cursor.getString(8)); //dist
                results.add(cursor.getString(19)); //score
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return results;
    }

    /**
     * The month's last day, e.g. "2024-02-29". Newer SQLite turns a day past it, such as
     * "2024-02-31", into a day of the next month.
     */
    private static String lastDayOf(String month, String year) {
        // Calendar months count from zero, hence the minus one. For example, month "04" and year
        // "2023" build April 2023, whose actual maximum is 30, giving "2023-04-30". The day is
        // always 28 to 31, so it never needs padding. The month must already be two digits for
        // DATE() to parse the bounds. Non-numeric text makes parseInt throw NumberFormatException.
        return year+"-"+month+"-"+new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // Logs Month
    public int getLogCountForMonth(String month, String year) {
        // Bounds are the first and last day of the month inclusive, so a log stopped on the last
        // day still counts.
        String startDate = year+"-"+month+"-01";
        String endDate = lastDayOf(month, year);
        String selectQuery = "SELECT  * FROM Log WHERE DATE(substr(stopTime,1,10)) BETWEEN DATE(?) AND DATE(?)";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{startDate, endDate});
        // Get details
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    // Log Table Data Monthly, the columns returned per log depend on type
    public List<String> getMonthlyStats(String type, String month, String year) {
        String startDate = year+"-"+month+"-01";
        String endDate = lastDayOf(month, year);
        String selectQuery = "SELECT  * FROM Log WHERE DATE(substr(stopTime,1,10)) BETWEEN DATE(?) AND DATE(?)";
        List<String> results = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{startDate, endDate});
        // Get details
        if (cursor.moveToFirst()) {
            do {
                // The type picks which columns each log adds, giving a fixed stride per log: dist
                // 2, score 3, score_noDate 2, cost 4, hd_trend 1, st_trend 1. For example, "cost"
                // over three logs gives twelve entries, each group being stopTime, trfCost,
                // treCost, triCost. Any other type still scans the rows but returns an empty list.
                if(type.equals("dist")){
                    results.add(cursor.getString(5));   // stopTime
                    results.add(cursor.getString(8)); // dist
                } else if(type.equals("score")){
                    results.add(cursor.getString(5));   // stopTime
                    results.add(cursor.getString(8));   // dist
                    results.add(cursor.getString(19)); // score
                } else if(type.equals("score_noDate")){
                    results.add(cursor.getString(8));   // dist
                    results.add(cursor.getString(19));  // score
                } else if(type.equals("cost")){
                    results.add(cursor.getString(5));    //stopTime
                    // Starts at 43, trfCost. trCost at 42 is not included.
                    results.add(cursor.getString(43));   //trf
                    results.add(cursor.getString(44));   //tre
                    results.add(cursor.getString(45));   //tri
                } else if(type.equals("hd_trend")){
                    results.add(cursor.getString(15));   //hdMax
                } else if(type.equals("st_trend")){
                    results.add(cursor.getString(32));   //stCnt
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return results;
    }

    /**
     * getMonthlyStats of the previous month when the week of today began in it, so that a week
     * spanning two months has all its days; otherwise an empty list.
     */
    public List<String> getLastMonthsWeekStats(String type, Calendar today) {
        // Works on a clone so the caller's Calendar is left unchanged.
        Calendar weekStart = (Calendar) today.clone();
        // Moves to the first day of today's week as defined by the calendar's locale. For example,
        // with Sunday-first weeks and today Wednesday 2 October, weekStart becomes Sunday 29
        // September.
        weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
        // When the week started in the current month, the current month's own query already covers
        // it, so nothing extra is fetched.
        if (weekStart.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            return new ArrayList<>();
        }
        // Calendar months count from zero, so one is added, and %02d pads to two digits, turning
        // September into "09" to match the date format. Locale.US keeps the digits ASCII. The year
        // also comes from weekStart, so a January week that began in December asks for the
        // previous year.
        return getMonthlyStats(type, String.format(Locale.US, "%02d", weekStart.get(Calendar.MONTH) + 1),
                String.valueOf(weekStart.get(Calendar.YEAR)));
    }

    // Distance and score of every log from the given position on
    public List<String> getLogsFromPosition(int position){
        List<String> listItems = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT  * FROM Log", null);
        // The position counts from zero in cursor order. If it is negative or not below the row
        // count, moveToPosition returns false and the list stays empty. Otherwise every log from
        // there to the end adds a dist and score pair.
        if (cursor.moveToPosition(position)) {
            do {
                listItems.add(cursor.getString(8)); // Distance
                listItems.add(cursor.getString(19)); // Score
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return listItems;
    }

    public int getLogCount() {
        // Reads all rows only to take the cursor's count.
        String countQuery = "SELECT  * FROM Log";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        // return count
        return count;
    }

    /**
     * Same inclusive stopTime date range as getDistanceScoreBetween, but returns only the number
     * of matching logs.
     */
    public int getLogCountBetween(String startDate, String endDate) {
        String selectQuery = "SELECT  * FROM Log WHERE DATE(substr(stopTime,1,10)) BETWEEN DATE(?) AND DATE(?)";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
        int count = cursor.getCount();
        cursor.close();
        database.close();
        // return count
        return count;
    }

    /**
     * The parameters follow the column order of the Log table.
     */
    public void insertLog(String uuid, String plate, String now, String startTime, String stopTime, String startPoly, String stopPoly,
                          String dist, String distSum, String dur, String durSum, String durIdle, String spAvg, String spMax, String hdMax, String hdCnt,
                          String prSp, String prHd, String score,
                          String speed20, String speed40, String speed60, String speed80, String speed100, String speed100m,
                          String prHw, String prTu, String prCt, String weekend, String day, String peak, String stCnt,
                          String stDistAvg, String abort,
                          String spHwAvg, String spNhwAvg, String spHwMax, String spNhwMax, String prSpHw, String prSpNhw, String trCost,
                          String trfCost, String treCost, String triCost, String distHw, String hdHwCnt, String durHw, String durTu, String mode,
						  String piCnt, String icCnt, String ocCnt, String mcCnt, String icDur, String ocDur) {
        // Open to write to database
        SQLiteDatabase database = this.getWritableDatabase();
        // Set values
        ContentValues values = new ContentValues();
        // sync is not set here, so new rows take the column default 'no' and are picked up by
        // getUnsyncedLogs and getUnsyncedLogCount.
        values.put("uuid", uuid);
        // log_id is not put, so SQLite gives the new row the next rowid. getLogDetails,
        // updateLogTotals and setLogSync later look rows up by that id.
        values.put("plate", plate);
        values.put("now", now);
        values.put("startTime", startTime);
        values.put("stopTime", stopTime);
        values.put("startPoly", startPoly);
        values.put("stopPoly", stopPoly);
        values.put("dist", dist);
        values.put("distSum", distSum);
        values.put("dur", dur);
        values.put("durSum", durSum);
        values.put("durIdle", durIdle);
        values.put("spAvg", spAvg);
        values.put("spMax", spMax);
        values.put("hdMax", hdMax);
        values.put("hdCnt", hdCnt);
        values.put("prSp", prSp);
        values.put("prHd", prHd);
        values.put("score", score);
        values.put("speed20", speed20);
        values.put("speed40", speed40);
        values.put("speed60", speed60);
        values.put("speed80", speed80);
        values.put("speed100", speed100);
        values.put("speed100m", speed100m);
        values.put("prHw", prHw);
        values.put("prTu", prTu);
        values.put("prCt", prCt);
        values.put("weekend", weekend);
        values.put("day", day);
        values.put("peak", peak);
        values.put("stCnt", stCnt);
        values.put("stDistAvg", stDistAvg);
        values.put("abort", abort);
        values.put("spHwAvg", spHwAvg);
        values.put("spNhwAvg", spNhwAvg);
        values.put("spHwMax", spHwMax);
        values.put("spNhwMax", spNhwMax);
        values.put("prSpHw", prSpHw);
        values.put("prSpNhw", prSpNhw);
        values.put("trCost", trCost);
        values.put("trfCost", trfCost);
        values.put("treCost", treCost);
        values.put("triCost", triCost);
        values.put("distHw", distHw);
        values.put("hdHwCnt", hdHwCnt);
        values.put("durHw", durHw);
        values.put("durTu", durTu);
        values.put("mode", mode);
		values.put("piCnt", piCnt);
        values.put("icCnt", icCnt);
        values.put("ocCnt", ocCnt);
        values.put("mcCnt", mcCnt);
        values.put("icDur", icDur);
        values.put("ocDur", ocDur);
        // Insert Values
        database.insert("Log", null, values);
        database.close();
    }

    public String getUnsyncedLogs() {
        ArrayList<HashMap<String,String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();

        // Only rows whose sync is exactly 'no' are exported. Once setLogSync writes any other
        // value, the row drops out of this list and out of getUnsyncedLogCount.
        String selectQuery = "SELECT  * FROM Log WHERE sync = 'no'";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Get details
        if (cursor.moveToFirst()) {
            do {
                // Each row gets a new map holding all 57 columns, indices 0 to 56, under their
                // column names, including log_id and sync. The receiver can use them to report
                // back which rows to mark.
                HashMap<String, String> map = new HashMap<>();
                map.put("log_id", cursor.getString(0));
                map.put("uuid", cursor.getString(1));
                map.put("plate", cursor.getString(2));
                map.put("now", cursor.getString(3));
                map.put("startTime", cursor.getString(4));
                map.put("stopTime", cursor.getString(5));
                map.put("startPoly", cursor.getString(6));
                map.put("stopPoly", cursor.getString(7));
                map.put("dist", cursor.getString(8));
                map.put("distSum", cursor.getString(9));
                map.put("dur", cursor.getString(10));
                map.put("durSum", cursor.getString(11));
                map.put("durIdle", cursor.getString(12));
                map.put("spAvg", cursor.getString(13));
                map.put("spMax", cursor.getString(14));
                map.put("hdMax", cursor.getString(15));
                map.put("hdCnt", cursor.getString(16));
                map.put("prSp", cursor.getString(17));
                map.put("prHd", cursor.getString(18));
                map.put("score", cursor.getString(19));
                map.put("speed20", cursor.getString(20));
                map.put("speed40", cursor.getString(21));
                map.put("speed60", cursor.getString(22));
                map.put("speed80", cursor.getString(23));
                map.put("speed100", cursor.getString(24));
                map.put("speed100m", cursor.getString(25));
                map.put("prHw", cursor.getString(26));
                map.put("prTu", cursor.getString(27));
                map.put("prCt", cursor.getString(28));
                map.put("weekend", cursor.getString(29));
                map.put("day", cursor.getString(30));
                map.put("peak", cursor.getString(31));
                map.put("stCnt", cursor.getString(32));
                map.put("stDistAvg", cursor.getString(33));
                map.put("abort", cursor.getString(34));
                map.put("sync", cursor.getString(35));
                map.put("spHwAvg", cursor.getString(36));
                map.put("spNhwAvg", cursor.getString(37));
                map.put("spHwMax", cursor.getString(38));
                map.put("spNhwMax", cursor.getString(39));
                map.put("prSpHw", cursor.getString(40));
                map.put("prSpNhw", cursor.getString(41));
                map.put("trCost", cursor.getString(42));
                map.put("trfCost", cursor.getString(43));
                map.put("treCost", cursor.getString(44));
                map.put("triCost", cursor.getString(45));
                map.put("distHw", cursor.getString(46));
                map.put("hdHwCnt", cursor.getString(47));
                map.put("durHw", cursor.getString(48));
                map.put("durTu", cursor.getString(49));
                map.put("mode", cursor.getString(50));
				map.put("piCnt", cursor.getString(51));
                map.put("icCnt", cursor.getString(52));
                map.put("ocCnt", cursor.getString(53));
                map.put("mcCnt", cursor.getString(54));
                map.put("icDur", cursor.getString(55));
                map.put("ocDur", cursor.getString(56));
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        // Gson writes the list as a JSON array of objects, and an empty list becomes "[]". With
        // default Gson settings, map entries whose column value is NULL are left out of the object
        // rather than written as null.
        Gson gson = new GsonBuilder().create();
        //Use GSON to serialize Array List to JSON
        return gson.toJson(wordList);
    }

    /**
     * Uses the same filter as getUnsyncedLogs, so the count equals the number of objects in that
     * JSON array.
     */
    public int getUnsyncedLogCount() {
        String selectQuery = "SELECT  * FROM Log WHERE sync = 'no'";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    /**
     * Both values are bound as parameters. The log_id text is converted to an integer by the
     * column's affinity before matching. An id with no row changes nothing.
     */
    public void setLogSync(String log_id, String sync){
        String insertQuery = "UPDATE Log SET sync = ? WHERE log_id = ?";
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(insertQuery, new Object[]{String.valueOf(sync), String.valueOf(log_id)});
        database.close();
    }

    //Vehicle Table Data

    public void insertVehicle(String uuid, String plate, String now, String make, String model, String year, String tank, String brand, String type, String quantity, String eff) {
        // Open to write to database
        SQLiteDatabase database = this.getWritableDatabase();
        // Set values
        ContentValues values = new ContentValues();
        // As in insertLog, log_id is assigned by SQLite and sync falls back to its default 'no',
        // so a new vehicle shows up in getUnsyncedVehicles.
        values.put("uuid", uuid);
        values.put("plate", plate);
        values.put("now", now);
        values.put("make", make);
        values.put("model", model);
        values.put("year", year);
        values.put("tank", tank);
        values.put("brand", brand);
        values.put("type", type);
        values.put("quantity", quantity);
        values.put("eff", eff);
        // Insert Values
        database.insert("Vehicle", null, values);
        database.close();
    }

    // Gets the "now" value of every vehicle, followed by its eff when type is "eff"
    public List<String> getVehicleData(String type) {
        // Reads every vehicle row in scan order, with no filter.
        String selectQuery = "SELECT  * FROM Vehicle";
        List<String> results = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Get details
        if (cursor.moveToFirst()) {
            do {
                // Index 3 is now and 11 is eff, per the Vehicle CREATE order. For type "eff" the
                // list alternates now and eff, two entries per vehicle; for any other type it
                // holds one entry per vehicle.
                results.add(cursor.getString(3)); //now
                if(type.equals("eff")){
                    results.add(cursor.getString(11)); // eff
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return results;
    }

    public int getVehicleCount() {
        // Reads all vehicle rows only to take the cursor's count.
        String countQuery = "SELECT  * FROM Vehicle";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        // return count
        return count;
    }

    public String getUnsyncedVehicles() {
        ArrayList<HashMap<String,String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();

        // Same pattern as getUnsyncedLogs: only rows with sync 'no', each turned into a map of all
        // 13 columns, indices 0 to 12, then serialised to a JSON array.
        String selectQuery = "SELECT  * FROM Vehicle WHERE sync = 'no'";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Get details
        if (cursor.moveToFirst()) {
            do {
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("log_id", cursor.getString(0));
                map.put("uuid", cursor.getString(1));
                map.put("plate", cursor.getString(2));
                map.put("now", cursor.getString(3));
                map.put("make", cursor.getString(4));
                map.put("model", cursor.getString(5));
                map.put("year", cursor.getString(6));
                map.put("tank", cursor.getString(7));
                map.put("brand", cursor.getString(8));
                map.put("type", cursor.getString(9));
                map.put("quantity", cursor.getString(10));
                map.put("eff", cursor.getString(11));
                map.put("sync", cursor.getString(12));
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        Gson gson = new GsonBuilder().create();
        //Use GSON to serialize Array List to JSON
        return gson.toJson(wordList);
    }

    public void setVehicleSync(String log_id, String sync){
        // Marks a vehicle row by its log_id primary key. Writing any value other than 'no' removes
        // it from getUnsyncedVehicles and getUnsyncedVehicleCount.
        String insertQuery = "UPDATE Vehicle SET sync = ? WHERE log_id = ?";
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(insertQuery, new Object[]{String.valueOf(sync), String.valueOf(log_id)});
        database.close();
    }

    public int getUnsyncedVehicleCount() {
        // Uses the same filter as getUnsyncedVehicles, so the count matches the size of that JSON
        // array.
        String selectQuery = "SELECT  * FROM Vehicle WHERE sync = 'no'";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    // Getting MONTHLY data to combine and create reports
    public List<String> getMonthlyTrendData(String type, String month, String year) {
        // Same month bounds as getMonthlyStats, built with lastDayOf so months of 28 to 31 days
        // end on their real last day.
        String startDate = year+"-"+month+"-01";
        String endDate = lastDayOf(month, year);
        String selectQuery = "SELECT  * FROM Log WHERE DATE(substr(stopTime,1,10)) BETWEEN DATE(?) AND DATE(?)";
        List<String> results = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{startDate, endDate});
        // Get details
        if (cursor.moveToFirst()) {
            do {
                // Stride per log by type: road 3 (prHw, prTu, prCt at 26 to 28), peak 1 (index
                // 31), day 2 (weekend then day at 29 and 30). For example, "road" over four logs
                // gives twelve entries. Any other type returns an empty list.
                if(type.equals("road")) {
                    results.add(cursor.getString(26)); //prHw
                    results.add(cursor.getString(27)); //prTu
                    results.add(cursor.getString(28)); //prCt
                } else if (type.equals("peak")){
                    results.add(cursor.getString(31)); //peak
                } else if (type.equals("day")){
                    results.add(cursor.getString(29)); //weekend
                    results.add(cursor.getString(30)); //day
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return results;
    }
}
