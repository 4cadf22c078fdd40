/*
 * Stores per-month chart values as strings in the private "Visual" shared preferences file. Each
 * key is a three-letter month prefix plus a suffix: _dist, _score, _cost_fuel or _cost_oths.
 * saveMonthlyValues writes one month's values through the editor made in the constructor, then
 * commits. getMonthlyValues reads all twelve months of one kind into a map keyed by the same
 * names. A key never written shows up in the map with a null value, so callers must check each
 * entry before parsing it.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class VisualPrefsStore {

    /**
     * Held only to open the preferences file in the constructor.
     */
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * MODE_PRIVATE limits the file to this app.
     */
    int privateMode = Context.MODE_PRIVATE;


    public VisualPrefsStore(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("Visual", privateMode);
        // One editor is kept for the object's life, and every saveMonthlyValues call writes
        // through it and commits.
        editor = prefs.edit();
    }

    /**
     * valType must be "dist", "score" or "cost"; any other text returns an empty map, and null
     * throws on equals. "dist" and "score" give 12 entries each, from jan_ to dec_. "cost" gives
     * 24, a fuel and an other-cost value per month. Values stay strings; turning them into numbers
     * is the caller's job.
     */
    public HashMap<String, String> getMonthlyValues(String valType) {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        if (valType.equals("dist")){
            hashMap.put("jan_dist", prefs.getString("jan_dist", null));
            hashMap.put("feb_dist", prefs.getString("feb_dist", null));
            hashMap.put("mar_dist", prefs.getString("mar_dist", null));
            hashMap.put("apr_dist", prefs.getString("apr_dist", null));
            hashMap.put("may_dist", prefs.getString("may_dist", null));
            hashMap.put("jun_dist", prefs.getString("jun_dist", null));
            hashMap.put("jul_dist", prefs.getString("jul_dist", null));
            hashMap.put("aug_dist", prefs.getString("aug_dist", null));
            hashMap.put("sep_dist", prefs.getString("sep_dist", null));
            hashMap.put("oct_dist", prefs.getString("oct_dist", null));
            hashMap.put("nov_dist", prefs.getString("nov_dist", null));
            hashMap.put("dec_dist", prefs.getString("dec_dist", null));

        } else if (valType.equals("score")){
            hashMap.put("jan_score", prefs.getString("jan_score", null));
            hashMap.put("feb_score", prefs.getString("feb_score", null));
            hashMap.put("mar_score", prefs.getString("mar_score", null));
            hashMap.put("apr_score", prefs.getString("apr_score", null));
            hashMap.put("may_score", prefs.getString("may_score", null));
            hashMap.put("jun_score", prefs.getString("jun_score", null));
            hashMap.put("jul_score", prefs.getString("jul_score", null));
            hashMap.put("aug_score", prefs.getString("aug_score", null));
            hashMap.put("sep_score", prefs.getString("sep_score", null));
            hashMap.put("oct_score", prefs.getString("oct_score", null));
            hashMap.put("nov_score", prefs.getString("nov_score", null));
            hashMap.put("dec_score", prefs.getString("dec_score", null));

        } else if (valType.equals("cost")){
            hashMap.put("jan_cost_fuel", prefs.getString("jan_cost_fuel", null));
            hashMap.put("feb_cost_fuel", prefs.getString("feb_cost_fuel", null));
            hashMap.put("mar_cost_fuel", prefs.getString("mar_cost_fuel", null));
            hashMap.put("apr_cost_fuel", prefs.getString("apr_cost_fuel", null));
            hashMap.put("may_cost_fuel", prefs.getString("may_cost_fuel", null));
            hashMap.put("jun_cost_fuel", prefs.getString("jun_cost_fuel", null));
            hashMap.put("jul_cost_fuel", prefs.getString("jul_cost_fuel", null));
            hashMap.put("aug_cost_fuel", prefs.getString("aug_cost_fuel", null));
            hashMap.put("sep_cost_fuel", prefs.getString("sep_cost_fuel", null));
            hashMap.put("oct_cost_fuel", prefs.getString("oct_cost_fuel", null));
            hashMap.put("nov_cost_fuel", prefs.getString("nov_cost_fuel", null));
            hashMap.put("dec_cost_fuel", prefs.getString("dec_cost_fuel", null));
            hashMap.put("jan_cost_oths", prefs.getString("jan_cost_oths", null));
            hashMap.put("feb_cost_oths", prefs.getString("feb_cost_oths", null));
            hashMap.put("mar_cost_oths", prefs.getString("mar_cost_oths", null));
            hashMap.put("apr_cost_oths", prefs.getString("apr_cost_oths", null));
            hashMap.put("may_cost_oths", prefs.getString("may_cost_oths", null));
            hashMap.put("jun_cost_oths", prefs.getString("jun_cost_oths", null));
            hashMap.put("jul_cost_oths", prefs.getString("jul_cost_oths", null));
            hashMap.put("aug_cost_oths", prefs.getString("aug_cost_oths", null));
            hashMap.put("sep_cost_oths", prefs.getString("sep_cost_oths", null));
            hashMap.put("oct_cost_oths", prefs.getString("oct_cost_oths", null));
            hashMap.put("nov_cost_oths", prefs.getString("nov_cost_oths", null));
            hashMap.put("dec_cost_oths", prefs.getString("dec_cost_oths", null));
        }

        return hashMap;
    }

    /**
     * month is 1-based, 1 for jan up to 12 for dec. Any other number falls to default and commits
     * nothing new. A null argument leaves that month's stored value as it was. Fuel and other
     * costs are written only as a pair, so if either is null neither changes; e.g. (3, "120",
     * null, "40", null) stores just mar_dist = "120".
     */
    public void saveMonthlyValues(int month, String dist, String score, String cost_fuel, String cost_oths) {

        switch (month)
        {
            case 1 :
                if (dist != null) {
                    editor.putString("jan_dist", dist);
                }
                if (score != null) {
                    editor.putString("jan_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("jan_cost_fuel", cost_fuel);
                    editor.putString("jan_cost_oths", cost_oths);
                }
                break;
            case 2:
                if (dist != null) {
                    editor.putString("feb_dist", dist);
                }
                if (score != null) {
                    editor.putString("feb_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("feb_cost_fuel", cost_fuel);
                    editor.putString("feb_cost_oths", cost_oths);
                }
                break;
            case 3:
                if (dist != null) {
                    editor.putString("mar_dist", dist);
                }
                if (score != null) {
                    editor.putString("mar_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("mar_cost_fuel", cost_fuel);
                    editor.putString("mar_cost_oths", cost_oths);
                }
                break;
            case 4 :
                if (dist != null) {
                    editor.putString("apr_dist", dist);
                }
                if (score != null) {
                    editor.putString("apr_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("apr_cost_fuel", cost_fuel);
                    editor.putString("apr_cost_oths", cost_oths);
                }
                break;
            case 5:
                if (dist != null) {
                    editor.putString("may_dist", dist);
                }
                if (score != null) {
                    editor.putString("may_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("may_cost_fuel", cost_fuel);
                    editor.putString("may_cost_oths", cost_oths);
                }
                break;
            case 6 :
                if (dist != null) {
                    editor.putString("jun_dist", dist);
                }
                if (score != null) {
                    editor.putString("jun_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("jun_cost_fuel", cost_fuel);
                    editor.putString("jun_cost_oths", cost_oths);
                }
                break;
            case 7 :
                if (dist != null) {
                    editor.putString("jul_dist", dist);
                }
                if (score != null) {
                    editor.putString("jul_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("jul_cost_fuel", cost_fuel);
                    editor.putString("jul_cost_oths", cost_oths);
                }
                break;
            case 8:
                if (dist != null) {
                    editor.putString("aug_dist", dist);
                }
                if (score != null) {
                    editor.putString("aug_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("aug_cost_fuel", cost_fuel);
                    editor.putString("aug_cost_oths", cost_oths);
                }
                break;
            case 9:
                if (dist != null) {
                    editor.putString("sep_dist", dist);
                }
                if (score != null) {
                    editor.putString("sep_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("sep_cost_fuel", cost_fuel);
                    editor.putString("sep_cost_oths", cost_oths);
                }
                break;
            case 10 :
                if (dist != null) {
                    editor.putString("oct_dist", dist);
                }
                if (score != null) {
                    editor.putString("oct_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("oct_cost_fuel", cost_fuel);
                    editor.putString("oct_cost_oths", cost_oths);
                }
                break;
            case 11:
                if (dist != null) {
                    editor.putString("nov_dist", dist);
                }
                if (score != null) {
                    editor.putString("nov_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("nov_cost_fuel", cost_fuel);
                    editor.putString("nov_cost_oths", cost_oths);
                }
                break;
            case 12 :
                if (dist != null) {
                    editor.putString("dec_dist", dist);
                }
                if (score != null) {
                    editor.putString("dec_score", score);
                }
                if (cost_fuel != null && cost_oths != null) {
                    editor.putString("dec_cost_fuel", cost_fuel);
                    editor.putString("dec_cost_oths", cost_oths);
                }
                break;

            default:
                break;
        }

        // commit writes synchronously on the calling thread and returns a success flag, which is
        // not read here.
        editor.commit();
    }

}
