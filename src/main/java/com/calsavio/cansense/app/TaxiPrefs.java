/*
 * Caches taxi locations as a JSON string in the private "Taxi" preferences file, along with an
 * "isUpdated" flag; getTaxiLocations parses it back into one SparseArray per taxi.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxiPrefs {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int mode = Context.MODE_PRIVATE;
	
	public TaxiPrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("Taxi", mode);
		editor = prefs.edit();
	}
	
	public void setTaxiLocations(JSONArray taxis) {	
    	// The whole array is replaced on each call, so earlier locations are not merged in.
    	editor.putString("taxi_locations", taxis.toString());
    	editor.commit();
    }
	
	public void setUpdated(boolean updated) {
		editor.putBoolean("isUpdated", updated);
		editor.commit();
	}
	
	public boolean isUpdated() {
		return prefs.getBoolean("isUpdated", false);
	}
    
    public ArrayList<SparseArray<String>> getTaxiLocations(){
    	ArrayList<SparseArray<String>> result = new ArrayList<SparseArray<String>>();
    	String taxis = prefs.getString("taxi_locations", null);
    	
    	// Returns null when no locations were stored, and an empty list when a stored array is
    	// empty.
    	if(taxis != null) {
    		try {
				JSONArray cabs = new JSONArray(taxis);
			
				for(int i = 0, count = cabs.length(); i < count; i++) {
					JSONObject jsonObject = cabs.getJSONObject(i);
					String id = jsonObject.getString("id");
		    		String lat = jsonObject.getString("lat");
		    		String lng = jsonObject.getString("lng");
		        	
		    		// Keys are 1 id, 2 lat and 3 lng, all strings as read from the JSON.
		    		SparseArray<String> taxi = new SparseArray<String>();
		    		taxi.put(1, id);	
		    		taxi.put(2, lat);
		    		taxi.put(3, lng);
		        	
					result.add(taxi);
				}
				
			} catch (JSONException e) {
				// A malformed entry ends parsing, and the taxis read before it are returned.
				e.printStackTrace();
			}
    	}
    	else {
    		result = null;
    	}

    	return result;
    }
    
    public void clear() {
    	// Removes the locations and the isUpdated flag together.
    	editor.clear();
    	editor.commit();
    }
}
