/*
 * Sends a trip's driving statistics to the server as a Volley string request. The stored token
 * goes in a "Token" header, and seventeen numbered fields are read from the activity's tripStats
 * when Volley builds the body.
 */
package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

class ParamsRequest extends com.android.volley.toolbox.StringRequest {
    final MapsActivity activity;
    final String token;

    ParamsRequest(MapsActivity activity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String token) {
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

    /**
     * Each key carries one statistic by number: param1 the distance, param7 the hard brake count,
     * param13 the call count, param17 the seconds over 100. Reordering these lines changes what is
     * sent under each key, since the keys carry no names.
     */
    @Override
    protected Map<String, String> getParams() {
        // Every value is turned to text with String.valueOf, whatever its type, so a double such
        // as 12.5 arrives as "12.5".
        Map<String, String> params = new HashMap<>();
        params.put("param1", String.valueOf(this.activity.tripStats.getDistance()));
        params.put("param2", String.valueOf(this.activity.tripStats.getDrivenSeconds()));
        params.put("param3", String.valueOf(this.activity.tripStats.getIdleSeconds()));
        params.put("param4", String.valueOf(this.activity.tripStats.getAverageSpeed()));
        params.put("param5", String.valueOf(this.activity.tripStats.getExactMaxSpeed()));
        params.put("param6", String.valueOf(this.activity.tripStats.getSpeedingShare()));
        params.put("param7", String.valueOf(this.activity.tripStats.getHardBrakeCount()));
        params.put("param8", String.valueOf(this.activity.tripStats.getMaxDeceleration()));
        params.put("param9", String.valueOf(this.activity.tripStats.getHighwayShare()));
        params.put("param10", String.valueOf(this.activity.tripStats.getHighwaySpeedingShare()));
        params.put("param11", String.valueOf(this.activity.tripStats.getRoadSpeedingShare()));
        params.put("param12", String.valueOf(this.activity.tripStats.getStopCount()));
        params.put("param13", String.valueOf(this.activity.tripStats.getCallCount()));
        params.put("param14", String.valueOf(this.activity.tripStats.getCallTime()));
        params.put("param15", String.valueOf(this.activity.tripStats.getTunnelShare()));
        params.put("param16", String.valueOf(this.activity.tripStats.getHighwayDistance()));
        params.put("param17", String.valueOf(this.activity.tripStats.getSecondsOver100()));
        return params;
    }
}
