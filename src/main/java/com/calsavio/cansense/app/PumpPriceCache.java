/*
 * Caches pump prices as a JSON string in the private "Pump" preferences file, along with an
 * "isUpdated" flag. getPumpPrices rebuilds a list of SparseArrays from the cached string. Every
 * setter and clear commits at once through one shared editor.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PumpPriceCache {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int mode = Context.MODE_PRIVATE;
	
	public PumpPriceCache(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("Pump", mode);
		editor = prefs.edit();
	}
	
	public void setPumpPrices(JSONArray prices) {	
    	editor.putString("pump_price", prices.toString());
    	editor.commit();
    }
	
	public void setUpdated(boolean updated) {
		editor.putBoolean("isUpdated", updated);
		editor.commit();
	}
	
	public boolean isUpdated() {
		return prefs.getBoolean("isUpdated", false);
	}
    
    public ArrayList<SparseArray<String>> getPumpPrices(){
    	ArrayList<SparseArray<String>> result = new ArrayList<SparseArray<String>>();
    	String pumpPrices = prefs.getString("pump_price", null);
    	
    	// Returns null when nothing was ever stored, but an empty list when a stored array is
    	// empty.
    	if(pumpPrices != null) {
    		try {
				JSONArray prices = new JSONArray(pumpPrices);
			
				for(int i = 0, count = prices.length(); i < count; i++) {
					JSONObject jsonObject = prices.getJSONObject(i);
					String pump = jsonObject.getString("pump");
		    		String fuel = jsonObject.getString("fuel");
		    		String type = jsonObject.getString("type");
		    		String price = jsonObject.getString("price");
		        	
		    		// Fixed keys are 1 pump, 2 fuel, 3 type and 4 price, all kept as strings.
		    		SparseArray<String> pumpPrice = new SparseArray<String>();
					pumpPrice.put(1, pump);	
					pumpPrice.put(2, fuel);
					pumpPrice.put(3, type);
					pumpPrice.put(4, price);
		        	
					result.add(pumpPrice);
				}
				
			} catch (JSONException e) {
				// A malformed entry or a missing field ends parsing, and the entries read before
				// it are still returned.
				e.printStackTrace();
			}
    	}
    	else {
    		result = null;
    	}
    	
    	return result;
    }
    
    public void clear() {
    	// Removes the prices and the isUpdated flag together.
    	editor.clear();
    	editor.commit();
    }
}
