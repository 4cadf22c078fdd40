/*
 * Caches speed bands as a JSON string in the private "SBand" preferences file, along with an
 * "isUpdated" flag; getSpeedBands turns the string back into a list of SparseArrays, one per band.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedBandPrefs {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int mode = Context.MODE_PRIVATE;
	
	public SpeedBandPrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("SBand", mode);
		editor = prefs.edit();
	}
	
	public void setSpeedBands(JSONArray speedBands) {	
    	editor.putString("speed_band", speedBands.toString());
    	editor.commit();
    }
	
	public void setUpdated(boolean updated) {
		editor.putBoolean("isUpdated", updated);
		editor.commit();
	}
	
	public boolean isUpdated() {
		return prefs.getBoolean("isUpdated", false);
	}
    
    public ArrayList<SparseArray<String>> getSpeedBands(){
    	ArrayList<SparseArray<String>> result = new ArrayList<SparseArray<String>>();
    	String speedBands = prefs.getString("speed_band", null);
    	
    	// Returns null when nothing was stored, and an empty list when a stored array is empty.
    	if(speedBands != null) {
    		try {
				JSONArray bands = new JSONArray(speedBands);
			
				for(int i = 0, count = bands.length(); i < count; i++) {
					JSONObject jsonObject = bands.getJSONObject(i);
					String name = jsonObject.getString("name");
		    		String category = jsonObject.getString("category");
		    		String startLat = jsonObject.getString("startLat");
		    		String startLng = jsonObject.getString("startLng");
		    		String endLat = jsonObject.getString("endLat");
		    		String endLng = jsonObject.getString("endLng");
		        	
		    		// Fixed keys are 1 name, 2 category, 3 start latitude, 4 start longitude, 5
		    		// end latitude and 6 end longitude. The coordinates stay strings, so callers
		    		// must parse them.
		    		SparseArray<String> band = new SparseArray<String>();
					band.put(1, name);	
					band.put(2, category);
					band.put(3, startLat);
					band.put(4, startLng);
					band.put(5, endLat);
					band.put(6, endLng);
		        	
					result.add(band);
				}
				
			} catch (JSONException e) {
				// A malformed band or a missing field ends parsing and returns the bands read
				// before it.
				e.printStackTrace();
			}
    	}
    	else {
    		result = null;
    	}

    	return result;
    }
    
    public void clear() {
    	// Removes the bands and the isUpdated flag together.
    	editor.clear();
    	editor.commit();
    }
}
