/*
 * Caches a bus arrivals JSON array as one string in a private shared preferences file, with an
 * isUpdated flag, and rebuilds it as a list of SparseArray rows keyed 1 to 13. Every write goes
 * through the one editor made in the constructor and commits at once.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusArrivalStore {

	// Sharedpref file name
	private static final String PREF_NAME = "Bus";
	
	Context context;

	int mode = Context.MODE_PRIVATE;

	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	public BusArrivalStore(Context c) {
		
		context = c;
		prefs = context.getSharedPreferences(PREF_NAME, mode);
		editor = prefs.edit();
	}
	
	public void saveBusArrivals(JSONArray busArrivals) {
		
		editor.putString("bus_arrivals", busArrivals.toString());

		// Commit the edits!
		editor.commit();
	}
	
	public void setUpdated(boolean update) {
		editor.putBoolean("isUpdated", update);
		editor.commit();
	}

	/**
	 * Reads false until setUpdated(true) has been committed, and again after clearBusArrivals.
	 */
	public boolean isUpdated() {
		return prefs.getBoolean("isUpdated", false);
	}
	
	public ArrayList<SparseArray<String>> loadBusArrivals() {

		ArrayList<SparseArray<String>> cache = new ArrayList<SparseArray<String>>();

		// Deserialize bus arrivals.
		JSONArray jsonCache;
		// Returns null when nothing was saved; a saved empty array yields an empty list instead.
		String unParsedJsonCache = prefs.getString("bus_arrivals", null);

		if (unParsedJsonCache != null) {
			try {
				jsonCache = new JSONArray(unParsedJsonCache);

				int length = jsonCache.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = jsonCache.getJSONObject(i);

					String service = object.getString("service");
					String operator = object.getString("operator");
					
					// A missing key here, in nextBus2 or in the element itself throws
					// JSONException and stops the loop.
					JSONObject nextBus = object.getJSONObject("nextBus");
					
					 String origin = nextBus.getString("Origin");
					 String destination = nextBus.getString("Destination");
					 String estimatedArrival = nextBus.getString("EstimatedArrival");
					 String latitude = nextBus.getString("Latitude");
					 String longitude = nextBus.getString("Longitude");
					 String load = nextBus.getString("Load");
					 String feature = nextBus.getString("Feature");
					 String nextBusType = nextBus.getString("Type");
					 String timeTotalSeconds = nextBus.getString("WaitTime");
					 
					JSONObject nextBus2 = object.getJSONObject("nextBus2");
					
					 String nextBusEstimatedArrival = nextBus2.getString("EstimatedArrival");
					 String nextBusTimeTotalSeconds = nextBus2.getString("WaitTime");
					
					// Slots: 1 service, 2 bus type, 3 operator, 4 origin, 5 destination, 6
					// arrival, 7 wait time, 8 latitude, 9 longitude, 10 load, 11 feature, 12 and
					// 13 the second bus's arrival and wait time.
					SparseArray<String> arrivals = new SparseArray<String>();
					
					arrivals.put(1, service);
					arrivals.put(2, nextBusType);
					arrivals.put(3, operator);
					arrivals.put(4, origin);
					arrivals.put(5, destination);
					arrivals.put(6, estimatedArrival);
					arrivals.put(7, timeTotalSeconds);
					arrivals.put(8, latitude);
					arrivals.put(9, longitude);
					arrivals.put(10, load);
					arrivals.put(11, feature);
					arrivals.put(12, nextBusEstimatedArrival);
					arrivals.put(13, nextBusTimeTotalSeconds);

					cache.add(arrivals);
				}

				return cache;

			} catch (JSONException e) {
				// On a parse failure the rows built before the bad element are still returned, as
				// a partial list.
				e.printStackTrace();
			}
		} else {
			cache = null;
		}

		return cache;
	}
	
	/**
	 * Removes every key in the file, the isUpdated flag included.
	 */
	public void clearBusArrivals() {
		// Clear preferences.
		editor.clear();

		// Commit the edits!
		editor.commit();
	}
}
