/*
 * Applies a sync reply whose body is parsed as a JSON array of objects, each with a type, an id
 * and a status. "user" entries go to localStore.setLogSync, "veh" entries go to setVehicleSync,
 * and other types are passed over.
 */
package com.calsavio.cansense.app;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
	final SchedulingService service;
	
	ServiceResponseHandler(SchedulingService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String results) {
		try {
			JSONArray jUpdates = new JSONArray(results);
			
			for(int i = 0; i < jUpdates.length(); i++) {
				
				JSONObject jObject = (JSONObject) jUpdates.get(i);				
				
				if(jObject.get("type").equals("user")) {
					service.localStore.setLogSync(jObject.getString("id"), jObject.getString("status"));
				}
				
				else if(jObject.get("type").equals("veh")) {
					service.localStore.setVehicleSync(jObject.getString("id"), jObject.getString("status"));
				}

			}
		} catch (JSONException e) {
			// A JSON error stops the loop; updates applied before it stay in place.
			e.printStackTrace();
		}
	}

	/**
	 * A failed request changes nothing.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String res,
			Throwable t) {
	}
	
}
