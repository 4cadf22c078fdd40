/*
 * Builds the Volley string request for bus arrivals. It sends the stored token as a "Token" header
 * and takes the stop code and service number from the activity's busService.
 */
package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

class BusArrivalRequest extends com.android.volley.toolbox.StringRequest {
    final MapsActivity activity;
    final String token;

    BusArrivalRequest(MapsActivity activity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String token) {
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
        // busService is read when Volley asks for the body, not when the request is built, so a
        // setBusStopCode call made before that point changes what is sent.
        Map<String, String> params = new HashMap<>();
        params.put("busStopCode", this.activity.busService.getBusStopCode());
        params.put("serviceNo", this.activity.busService.getServiceNo());
        return params;
    }
}
