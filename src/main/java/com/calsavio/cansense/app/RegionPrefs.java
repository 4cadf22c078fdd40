/*
 * Persists region data in the private "Region" preferences file: a raw regions document, the
 * current and last region names, a version, and the current region's details serialized with Gson.
 * getRegions parses the regions document into Region objects, while setCurRegionDetails and
 * getCurRegionDetails round-trip one Region through Gson. Each setter commits immediately through
 * one shared editor.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionPrefs {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int mode = Context.MODE_PRIVATE;
	
	public RegionPrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("Region", mode);
		editor = prefs.edit();
	}
	
	/**
	 * Builds a one-element list holding a Region labelled "bound", "sector", "1" with the three
	 * given coordinates in order; nothing is read from or written to preferences.
	 */
	public ArrayList<Region> buildRegionList(Coordinate one, Coordinate two, Coordinate three) {		
		ArrayList<Region> regions = new ArrayList<Region>();
		
		Region region = new Region("bound", "sector", "1");
		region.addCoordinate(one);
		region.addCoordinate(two);
		region.addCoordinate(three);
		
		regions.add(0, region);
		
		return regions;
	}
	
	public void setCurRegionDetails(Region region) {
		com.google.gson.Gson gson = new com.google.gson.Gson();
    	String json = gson.toJson(region);
    	
    	editor.putString("cur_region_details", json);
    	editor.commit();
    }
	
	public void setRegions(String regions) {
    	editor.putString("regions", regions);
    	editor.commit();
    }
	
	public void setUpdated(boolean updated) {
		editor.putBoolean("isUpdated", updated);
		editor.commit();
	}
	
	public boolean isUpdated() {
		return prefs.getBoolean("isUpdated", false);
	}
    
    public ArrayList<Region> getRegions(){
    	ArrayList<Region> result = new ArrayList<Region>();
    	String jsonRegionCache = prefs.getString("regions", null);
    	
    	if(jsonRegionCache != null) {
    		try {
				JSONObject regions = new JSONObject(jsonRegionCache);
				// The stored string must be an object with a "features" array. Each feature
				// supplies geometry.coordinates and the properties class, name and section.
				JSONArray geoRegions = regions.getJSONArray("features");						    	
		    	
				for(int i = 0; i < geoRegions.length(); i++) {
					JSONObject jsonObject = geoRegions.getJSONObject(i);
		    		
		    		JSONObject geometry = jsonObject.getJSONObject("geometry");
		    		JSONArray coordinates = geometry.getJSONArray("coordinates");
		    		// Only the first ring of the polygon coordinates is read; any further rings
		    		// are skipped.
		    		coordinates = coordinates.getJSONArray(0);
		    		
		    		Region region = new Region(jsonObject.getJSONObject("properties").getString("class"), jsonObject.getJSONObject("properties").getString("name"), jsonObject.getJSONObject("properties").getString("section"));
		    		
					for(int j = 0; j < coordinates.length(); j++) {
			    		JSONArray coordinate = coordinates.getJSONArray(j);
			    		// Points are two-element arrays passed in reverse order, so [103.8, 1.3]
			    		// becomes Coordinate(1.3, 103.8).
			    		Coordinate one = new Coordinate(coordinate.getDouble(1), coordinate.getDouble(0));
			    		region.addCoordinate(one);
					}
										
		    		result.add(region);
				}
			} catch (JSONException e) {
				// A JSON error ends parsing and returns the regions completed before it.
				e.printStackTrace();
			}
    	}
    	else {
    		// The result is null, not an empty list, when no regions were ever stored.
    		result = null;
    	}
    	
    	return result;
    }
	
	public void setCurRegion(String region) {
    	editor.putString("cur_region", region);
    	editor.commit();
    }
	
	public Region getCurRegionDetails(){
		Region result = null;
		
		String curRegionDetails = prefs.getString("cur_region_details", null);
		
		if(curRegionDetails != null) {
			com.google.gson.Gson gson = new com.google.gson.Gson();
	    	// The token supplies Region as the target type.
	    	Type regionType = new RegionTypeToken(this).getType();
	    			
	    	result = gson.fromJson(curRegionDetails, regionType);
		}

    	return result;
	}
	
	public void setLastRegion(String region) {
    	editor.putString("last_region", region);
    	editor.commit();
    }
	
	public String getCurRegion(){
    	return prefs.getString("cur_region", null);
    }
	
	public void setVersion(String version) {
    	editor.putString("version", version);
    	editor.commit();
    }
	
	public String getVersion(){
    	// Returns "0" when no version was ever stored.
    	return prefs.getString("version", "0");
    }
    
    public void clear() {
    	// Clears every key in the Region file, including the current region and the version.
    	editor.clear();
    	editor.commit();
    }
}
