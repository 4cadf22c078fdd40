/*
 * Keeps a version string, red light and speed camera JSON arrays and an isUpdated flag in one
 * private shared preferences file, each write committed at once through a single shared editor.
 * The two loaders parse their saved array back into lists of SparseArray rows with fixed integer
 * slots, or return null when that array was never saved.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraStore {

	// Sharedpref file name
	private static final String PREF_NAME = "Camera";

	Context context;

	int mode = Context.MODE_PRIVATE;

	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	public CameraStore(Context c) {

		context = c;
		prefs = context.getSharedPreferences(PREF_NAME, mode);
		editor = prefs.edit();
	}

	public void saveVersion(String ver) {
		// Storing version
		editor.putString("version", ver);

		// Commit the edits!
		editor.commit();
	}

	/*
	 * ===============================================================================
	 * Red Light Camera
	 * ===============================================================================
	 */
	public void saveRedlightCams(JSONArray json) {

		// Save cameras
		editor.putString("redlight_cams", json.toString());

		// Commit the edits!
		editor.commit();
	}

	public void setUpdated(boolean update) {
		editor.putBoolean("isUpdated", update);
		editor.commit();
	}

	/**
	 * False until setUpdated(true) has been committed, and again after clearCameras.
	 */
	public boolean isUpdated() {
		return prefs.getBoolean("isUpdated", false);
	}

	public ArrayList<SparseArray<String>> loadRedlightCams() {

		ArrayList<SparseArray<String>> cache = new ArrayList<SparseArray<String>>();

		// Deserialize red light cameras.
		JSONArray jsonCache;
		// A null string means saveRedlightCams has not run; an empty saved array gives an empty
		// list.
		String unParsedJsonCache = prefs.getString("redlight_cams", null);

		if (unParsedJsonCache != null) {
			try {
				jsonCache = new JSONArray(unParsedJsonCache);

				int length = jsonCache.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = jsonCache.getJSONObject(i);

					String cid = object.getString("cameraID");
					String loc = object.getString("location");
					String lat = object.getString("lat");
					String lng = object.getString("lng");

					// Slots: 1 camera ID, 2 location, 3 latitude, 4 longitude.
					SparseArray<String> rcam = new SparseArray<String>();
					rcam.put(1, cid);
					rcam.put(2, loc);
					rcam.put(3, lat);
					rcam.put(4, lng);

					cache.add(rcam);
				}

				return cache;

			} catch (JSONException e) {
				// A missing key or malformed element lands here, and the rows parsed before it are
				// still returned as a partial list.
				e.printStackTrace();
			}
		} else {
			cache = null;
		}

		return cache;
	}

	/*
	 * ===============================================================================
	 * Speed Camera
	 * ===============================================================================
	 */
	public void saveSpeedCams(JSONArray camera) {

		// Storing speed cams.
		editor.putString("speed_cams", camera.toString());

		// Commit the edits!
		editor.commit();
	}

	public ArrayList<SparseArray<String>> loadSpeedCams() {

		ArrayList<SparseArray<String>> cache = new ArrayList<SparseArray<String>>();

		// Deserialize speed cameras.
		JSONArray jsonCache;
		// Returns null until saveSpeedCams has been called, independently of the red light key.
		String unParsedJsonCache = prefs.getString("speed_cams", null);

		if (unParsedJsonCache != null) {
			try {
				jsonCache = new JSONArray(unParsedJsonCache);

				int length = jsonCache.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = jsonCache.getJSONObject(i);

					String cid = object.getString("cameraID");
					String loc = object.getString("location");
					String lat = object.getString("lat");
					String lng = object.getString("lng");
					String hw = object.getString("hw");
					String lmt = object.getString("lmt");

					// Same first four slots as red light rows, plus 5 for the hw value and 6 for
					// the lmt value, both kept as strings.
					SparseArray<String> rcam = new SparseArray<String>();
					rcam.put(1, cid);
					rcam.put(2, loc);
					rcam.put(3, lat);
					rcam.put(4, lng);
					rcam.put(5, hw);
					rcam.put(6, lmt);

					cache.add(rcam);
				}

				return cache;

			} catch (JSONException e) {
				// As for red light cameras, a partial list is returned.
				e.printStackTrace();
			}
		} else {
			cache = null;
		}

		return cache;
	}

	/**
	 * Clears the whole file, so the version, both camera arrays and the flag all go at once.
	 */
	public void clearCameras() {
		// Clear preferences.
		editor.clear();

		// Commit the edits!
		editor.commit();
	}
}
