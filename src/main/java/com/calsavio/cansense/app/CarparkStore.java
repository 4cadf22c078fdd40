/*
 * Caches the full carpark list as a JSON string in a private shared preferences file, with a
 * version string and an isUpdated flag, all written through one shared editor that commits on
 * every call. loadCarparks turns the saved array back into SparseArray rows with twelve fixed
 * slots, or returns null when nothing was saved.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarparkStore {

	// Sharedpref file name
	private static final String PREF_NAME = "Carpark";

	Context context;

	int mode = Context.MODE_PRIVATE;

	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	public CarparkStore(Context c) {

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
	 * Carpark
	 * ===============================================================================
	 */
	public void saveCarparks(JSONArray allCarparks) {

		// Save carparks
		editor.putString("all_carparks", allCarparks.toString());

		// Commit the edits!
		editor.commit();
	}

	public void setUpdated(boolean update) {
		editor.putBoolean("isUpdated", update);
		editor.commit();
	}

	/**
	 * False until setUpdated(true) has been committed, and again after clearCarparks.
	 */
	public boolean isUpdated() {
		return prefs.getBoolean("isUpdated", false);
	}

	public ArrayList<SparseArray<String>> loadCarparks() {

		ArrayList<SparseArray<String>> cache = new ArrayList<SparseArray<String>>();

		// Deserialize carparks.
		JSONArray jsonCache;
		// Null here means saveCarparks was never called or the file was cleared since.
		String unParsedJsonCache = prefs.getString("all_carparks", null);

		if (unParsedJsonCache != null) {
			try {
				jsonCache = new JSONArray(unParsedJsonCache);

				int length = jsonCache.length();
				for (int i = 0; i < length; i++) {
					// Each element needs all twelve keys; getString turns numeric values into
					// their text form.
					JSONObject object = jsonCache.getJSONObject(i);

					String carparkID = object.getString("carparkID");
					String location = object.getString("name");
					String capacity = object.getString("lots");
					String lat = object.getString("lat");
					String lng= object.getString("lng");
					String type = object.getString("cat");
					String address = object.getString("addr");
					String free = object.getString("free");
					String special = object.getString("special");
					String weekdayRate = object.getString("wdays");
					String satRate = object.getString("sat");
					String sunPHRate = object.getString("sun_ph");

					// Slots: 1 ID, 2 name, 3 lots, 4 latitude, 5 longitude, 6 cat, 7 addr, 8 free,
					// 9 special, 10 weekday rate, 11 Saturday rate, 12 Sunday and public holiday
					// rate.
					SparseArray<String> carpark = new SparseArray<String>();
					carpark.put(1, carparkID);
					carpark.put(2, location);
					carpark.put(3, capacity);
					carpark.put(4, lat);
					carpark.put(5, lng);
					carpark.put(6, type);
					carpark.put(7, address);
					carpark.put(8, free);
					carpark.put(9, special);
					carpark.put(10, weekdayRate);
					carpark.put(11, satRate);
					carpark.put(12, sunPHRate);

					cache.add(carpark);
				}

				return cache;

			} catch (JSONException e) {
				// A bad element ends parsing; the carparks read before it are returned.
				e.printStackTrace();
			}
		} else {
			cache = null;
		}

		return cache;
	}

	/**
	 * Drops every key in the file, the version and the flag too.
	 */
	public void clearCarparks() {
		// Clear preferences.
		editor.clear();

		// Commit the edits!
		editor.commit();
	}
}
