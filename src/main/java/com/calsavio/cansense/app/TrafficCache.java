/*
 * Persists traffic incidents, carparks and ERP rates as JSON strings in the private "Traffic"
 * SharedPreferences file, along with update and display flags. Every save or set call writes
 * through one shared editor and commits at once. Each getter parses the stored string back into a
 * list of SparseArrays whose integer keys, starting at 1, stand for fixed fields. A getter returns
 * null when nothing was saved under its key, which separates "never cached" from "cached but
 * empty".
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache for traffic incidents, carparks and ERP rates.
 */
public class TrafficCache {
    Context context;
    SharedPreferences prefs;
    /**
     * One editor is reused by every write; since each method commits straight away, no change
     * waits for a later call.
     */
    SharedPreferences.Editor editor;
    /**
     * The "Traffic" file is private to this app.
     */
    int mode = Context.MODE_PRIVATE;

    public TrafficCache (Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences (
                "Traffic",
                mode
        );
        this.editor = this.prefs.edit();
    }
    
    public void saveIncidents (JSONArray json) {
        editor.putString("incidents", json.toString());
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public void setUpdated (boolean isUpdated) {
        editor.putBoolean("isUpdated", isUpdated);
        editor.commit();
    }

    /**
     * Reads false until setUpdated(true) has been called, and again after clear.
     */
    public boolean isUpdated () {
        return prefs.getBoolean("isUpdated", false);
    }

    public void saveCarparks (JSONArray json) {
        editor.putString("carparks", json.toString());
        editor.commit();
    }

    public void setErpUpdated (boolean isUpdated) {
        editor.putBoolean("isERPUpdated", isUpdated);
        editor.commit();
    }

    public boolean isErpUpdated () {
        return prefs.getBoolean("isERPUpdated", false);
    }

    /**
     * On a JSONException, such as an item missing one of the five keys, the stack trace is printed
     * and the entries parsed so far are returned, so the list can be shorter than the stored
     * array.
     */
    public ArrayList <SparseArray <String>> getIncidents () {
        ArrayList <SparseArray <String> > list = new ArrayList <SparseArray <String> > ();
        String value = prefs.getString("incidents", null);
        JSONArray jsonArray;

        if (value != null) {
            try {
                jsonArray = new JSONArray(value);
                int len = jsonArray.length();

                for (int i = 0; i < len; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    String type = obj.getString ("type");
                    String msg = obj.getString ("msg");
                    String lat = obj.getString ("lat");
                    String lon = obj.getString ("lng");
                    String elapse = obj.getString ("time_elapse");

                    // Strips a bracketed part followed by a decimal number and a space, so
                    // "(1/2)12.34 Heavy traffic" becomes "Heavy traffic". The unescaped dot
                    // matches any character, and the greedy .+ runs to the last closing bracket
                    // that still lets the rest match.
                    String new_msg = msg.replaceAll("\\(.+\\)\\d+.\\d+\\s", "");
                    SparseArray <String> map = new SparseArray <String> ();
                    // Keys 1 to 5 hold the type, cleaned message, latitude, longitude and elapsed
                    // time, and readers must use these numbers.
                    map.put(1, type);
                    map.put(2, new_msg);
                    map.put(3, lat);
                    map.put(4, lon);
                    map.put(5, elapse);
                    list.add(map);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Returning null rather than an empty list marks that no incidents were ever saved.
            list = null;
        }

        return list;
    }

    public void saveErpRates (JSONArray json) {
        editor.putString("erpRates", json.toString());
        editor.commit();
    }

    /**
     * Uses the same parsing and the same partial result on a JSONException as getIncidents, with
     * eight fields per carpark.
     */
    public ArrayList <SparseArray <String>> getCarparks () {
        ArrayList <SparseArray <String>> list = new ArrayList <SparseArray <String>> ();
        String value = prefs.getString("carparks", null);
        JSONArray jsonArray;

        if (value != null) {
            try {
                jsonArray = new JSONArray(value);
                int len = jsonArray.length();

                for (int i = 0; i < len; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String id = obj.getString ("carparkID");
                    String area = obj.getString ("area");
                    String est = obj.getString ("development");
                    String lots = obj.getString ("lots");
                    String lat = obj.getString ("lat");
                    String lon = obj.getString ("lng");
                    String rates = obj.getString ("rates");
                    String phone = obj.getString ("ph");

                    // expand abbreviated area names
                    area = area.replaceAll("Harbfront", "HarbourFront");
                    // replaceAll takes a regex, but neither pattern has special characters, so
                    // both act as plain text swaps.
                    area = area.replaceAll("JurongLakeDistrict", "Jurong Lake District");

                    SparseArray <String> map = new SparseArray <String> ();
                    // Keys 1 to 8 hold the id, area, development, lots, latitude, longitude, rates
                    // and phone.
                    map.put(1, id);
                    map.put(2, area);
                    map.put(3, est);
                    map.put(4, lots);
                    map.put(5, lat);
                    map.put(6, lon);
                    map.put(7, rates);
                    map.put(8, phone);
                    list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            list = null;
        }

        return list;
    }

    /**
     * Uses the same scheme for ERP gantries: keys 1 to 7 hold the id, name, price, latitude,
     * longitude, time and the hw field.
     */
    public ArrayList<SparseArray<String>> getErpRates () {
        ArrayList <SparseArray <String>> list = new ArrayList <SparseArray <String>> ();
        String value =  prefs.getString("erpRates", null);
        JSONArray jsonArray;

        if (value != null) {
            try {
                jsonArray = new JSONArray(value);
                int len = jsonArray.length();

                for (int i = 0; i < len; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String id = obj.getString ("gantryID");
                    String name = obj.getString ("name");
                    String rate = obj.getString ("price");
                    String lat = obj.getString ("lat");
                    String lon = obj.getString ("lng");
                    String time = obj.getString ("time");
                    String type = obj.getString ("hw");

                    SparseArray <String> map = new SparseArray <String> ();
                    map.put(1, id);
                    map.put(2, name);
                    map.put(3, rate);
                    map.put(4, lat);
                    map.put(5, lon);
                    map.put(6, time);
                    map.put(7, type);
                    list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            list = null;
        }

        return list;
    }

    public void clear () {
        // Removes every key in the file, cached arrays and flags alike, so the getters then return
        // null and the flags read false.
        editor.clear();
        editor.commit();
    }

    /** Whether the map screen has drawn this data. */
    public void setDisplayed(boolean displayed) {
        // Stored under its own key like the other flags, and also removed by clear.
        editor.putBoolean("isDisplayed", displayed);
        editor.commit();
    }
}
