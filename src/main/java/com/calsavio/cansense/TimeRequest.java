/*
 * Builds a Volley string request that sends the stored token as a "Token" header and the given
 * time text as the "time" field. The text is sent unchanged, so its format is set by whoever
 * builds the request.
 */
package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

class TimeRequest extends com.android.volley.toolbox.StringRequest {
    final MapsActivity activity;
    final String time;
    final String token;

    TimeRequest(MapsActivity activity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String time, String token) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.time = time;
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
        params.put("time", this.time);
        return params;
    }
}
