/*
 * Caches bus stops, train stations and petrol stations as JSON strings in the private "Station"
 * preferences file. It also keeps a nearby-stops string, a version and one "isUpdated" flag shared
 * by all lists. Each getter parses its string into a list of SparseArrays with fixed integer keys,
 * and every setter commits at once through one shared editor.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationPrefs {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int mode = Context.MODE_PRIVATE;
	
	public StationPrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("Station", mode);
		editor = prefs.edit();
	}
	
	public void setBusStops(JSONArray busStops) {	
    	editor.putString("bus_stops", busStops.toString());
    	editor.commit();
    }
	
	public void setTrainStations(JSONArray trainStations) {	
    	editor.putString("train_stations", trainStations.toString());
    	editor.commit();
    }
	
	public void setPetrolStations(JSONArray petrolStations) {	
    	editor.putString("petrol_stations", petrolStations.toString());
    	editor.commit();
    }
	
	/**
	 * One flag covers all three station lists.
	 */
	public void setUpdated(boolean updated) {
		editor.putBoolean("isUpdated", updated);
		editor.commit();
	}
	
	/**
	 * Stored as given, without parsing; getNearbyBusStops returns the same string.
	 */
	public void setNearbyBusStops(String nearbyStops) {	
    	editor.putString("nearby_bus_stops", nearbyStops);
    	editor.commit();
    }
	
	public void setVersion(String version) {	
    	editor.putString("version", version);
    	editor.commit();
    }
	
	public boolean isUpdated() {
		return prefs.getBoolean("isUpdated", false);
	}
    
    public ArrayList<SparseArray<String>> getBusStops(){
    	ArrayList<SparseArray<String>> result = new ArrayList<SparseArray<String>>();
    	String busStops = prefs.getString("bus_stops", null);
    	
    	// Returns null when bus stops were never stored, and an empty list when a stored array is
    	// empty.
    	if(busStops != null) {
    		try {
				JSONArray stops = new JSONArray(busStops);
			
				for(int i = 0, count = stops.length(); i < count; i++) {
					JSONObject jsonObject = stops.getJSONObject(i);
					String stopID = jsonObject.getString("stopID");
		    		String name = jsonObject.getString("name");
		    		String desc = jsonObject.getString("desc");
		    		String lat = jsonObject.getString("lat");
		    		String lng = jsonObject.getString("lng");
		    		String area = jsonObject.getString("area");
		        	
		    		// Keys are 1 stopID, 2 name, 3 desc, 4 lat, 5 lng and 6 area.
		    		SparseArray<String> stop = new SparseArray<String>();
					stop.put(1, stopID);	
					stop.put(2, name);
					stop.put(3, desc);
					stop.put(4, lat);
					stop.put(5, lng);
					stop.put(6, area);
		        	
					result.add(stop);
				}
				
			} catch (JSONException e) {
				// A malformed stop ends parsing, and the stops read before it are returned.
				e.printStackTrace();
			}
    	}
    	else {
    		result = null;
    	}

    	return result;
    }
    
    public ArrayList<SparseArray<String>> getTrainStations(){
    	ArrayList<SparseArray<String>> result = new ArrayList<SparseArray<String>>();
    	String trainStations = prefs.getString("train_stations", null);
    	
    	if(trainStations != null) {
    		try {
				JSONArray stations = new JSONArray(trainStations);
			
				for(int i = 0, count = stations.length(); i < count; i++) {
					JSONObject jsonObject = stations.getJSONObject(i);
					// The JSON field is "stationID", and it becomes key 1 of the result.
					String id = jsonObject.getString("stationID");
		    		String name = jsonObject.getString("name");
		    		String line = jsonObject.getString("line");
		    		String lat = jsonObject.getString("lat");
		    		String lng = jsonObject.getString("lng");
		        	
		    		// Keys are 1 stationID, 2 name, 3 line, 4 lat and 5 lng, so lat and lng sit
		    		// one slot lower than for bus stops.
		    		SparseArray<String> station = new SparseArray<String>();
		    		station.put(1, id);	
		    		station.put(2, name);
		    		station.put(3, line);
		    		station.put(4, lat);
		    		station.put(5, lng);
		        	
					result.add(station);
				}
				
			} catch (JSONException e) {
				// A malformed station ends parsing, and earlier stations are still returned.
				e.printStackTrace();
			}
    	}
    	else {
    		// Null when train stations were never stored.
    		result = null;
    	}

    	return result;
    }
    
    public ArrayList<SparseArray<String>> getPetrolStations(){
    	ArrayList<SparseArray<String>> result = new ArrayList<SparseArray<String>>();
    	String petrolStations = prefs.getString("petrol_stations", null);
    	
    	if(petrolStations != null) {
    		try {
				JSONArray stations = new JSONArray(petrolStations);
			
				for(int i = 0, count = stations.length(); i < count; i++) {
					JSONObject jsonObject = stations.getJSONObject(i);
					String pump = jsonObject.getString("pump");
		    		String name = jsonObject.getString("name");
		    		String lat = jsonObject.getString("lat");
		    		String lng = jsonObject.getString("lng");
		    		String addr = jsonObject.getString("addr");
		        	
		    		// Keys are 1 pump, 2 name, 3 lat, 4 lng and 5 addr; here the coordinates come
		    		// before the address, at keys 3 and 4.
		    		SparseArray<String> station = new SparseArray<String>();
					station.put(1, pump);	
					station.put(2, name);
					station.put(3, lat);
					station.put(4, lng);
					station.put(5, addr);
		        	
					result.add(station);
				}
				
			} catch (JSONException e) {
				// A malformed station ends parsing, and earlier stations are still returned.
				e.printStackTrace();
			}
    	}
    	else {
    		// Null when petrol stations were never stored.
    		result = null;
    	}

    	return result;
    }
    
    public String getNearbyBusStops(){
    	// Null until setNearbyBusStops has been called.
    	return prefs.getString("nearby_bus_stops", null);
    }
    
    public void clear() {
    	// Clears all station lists, the nearby stops, the version and the isUpdated flag at once.
    	editor.clear();
    	editor.commit();
    }
}
