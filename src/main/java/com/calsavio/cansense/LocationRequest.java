/*
 * Builds a Volley string request that sends the stored token as a "Token" header. It posts the
 * device's last known latitude and longitude, read from the activity's locationTracker when Volley
 * builds the body.
 */
package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

class LocationRequest extends com.android.volley.toolbox.StringRequest {
    final MapsActivity activity;
    final String token;

    LocationRequest(MapsActivity activity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String token) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.token = token;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", this.token);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // String.valueOf keeps the double's full text form, e.g. 1.3521 is sent as "1.3521".
        // getLastLocation is called once for each coordinate.
        params.put("lat", String.valueOf(this.activity.locationTracker.getLastLocation().getLatitude()));
        params.put("lng", String.valueOf(this.activity.locationTracker.getLastLocation().getLongitude()));
        return params;
    }
}
