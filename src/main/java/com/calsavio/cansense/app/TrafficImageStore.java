/*
 * Keeps a list of traffic camera entries as one JSON string in the "Image" shared preferences
 * file, along with an "isUpdated" flag. saveImages stores the raw array, and loadImages parses it
 * back into SparseArrays keyed 1 to 5 for id, link, lat, lng and time. All writes go through one
 * editor created in the constructor and are committed straight away.
 */
package com.calsavio.cansense.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TrafficImageStore to store traffic cams
 */

public class TrafficImageStore {

    int mode = Activity.MODE_PRIVATE;
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    public TrafficImageStore(Context context) {
        this.context = context;
        // Private mode keeps the file readable only by this app.
        this.prefs = this.context.getSharedPreferences("Image", mode);
        // This one editor serves every write; commit is called after each change so nothing waits
        // for later.
        this.editor = this.prefs.edit();
    }

    /**
     * Save images from resultArray
     */
    public void saveImages(JSONArray resultArray) {
        editor.putString("traffic_images", resultArray.toString());
        // commit writes synchronously, so a large array blocks the calling thread until it is on
        // disk.
        editor.commit();
    }

    /**
     * Sets the updated flag
     */
    public void setUpdated(boolean updated) {
        editor.putBoolean("isUpdated", updated);
        editor.commit();
    }

    /**
     * Returns whether the stored images are flagged as updated
     */
    public boolean isUpdated() {
        return prefs.getBoolean("isUpdated", false);
    }

    /**
     * Load images
     * @return list of {1: trafficCamID, 2: link, 3: lat, 4: lng, 5: time}, or null if nothing is stored
     */
    public ArrayList<SparseArray<String>> loadImages() {
        ArrayList<SparseArray<String>> array = new ArrayList<>();
        SparseArray<String> trafficCam;
        // Nothing is stored until saveImages runs or after clearImages, and then the method
        // returns null rather than an empty list.
        String resultString = prefs.getString("traffic_images", null);

        if (resultString == null) {
            return null;
        } else {
            try {
                JSONArray resultArray = new JSONArray(resultString);

                int i, resultArraySize = resultArray.length();


                for (i = 0; i < resultArraySize; i++) {
                    final JSONObject mobj = resultArray.getJSONObject(i);

                    // Each of the five keys must be present, or getString throws and the loop
                    // stops at this entry; the list keeps the entries parsed before it, so a
                    // failure at entry 3 returns entries 0 and 1.
                    String trafficCamID = mobj.getString("trafficCamID");
                    String link = mobj.getString("link");
                    String lat = mobj.getString("lat");
                    String lng = mobj.getString("lng");
                    String time = mobj.getString("time");

                    trafficCam = new SparseArray<>();

                    // The keys start at 1, so get(0) on an entry gives null.
                    trafficCam.put(1, trafficCamID);
                    trafficCam.put(2, link);
                    trafficCam.put(3, lat);
                    trafficCam.put(4, lng);
                    trafficCam.put(5, time);


                    array.add(trafficCam);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return array;
        }
    }

    /**
     * Removes all stored values
     */
    public void clearImages() {
        // This clears the whole "Image" file, so the isUpdated flag also returns to its default of
        // false.
        editor.clear();
        editor.commit();
    }
}
