package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sending a time string exactly as given, with no reformatting. The time and the token are
 * both fixed when the request is built.
 */
class TimeRequest extends com.android.volley.toolbox.StringRequest {
    final MapsActivity activity;
    final String time;
    final String token;

    TimeRequest(MapsActivity activity, int method, String url, com.android.volley.Response.Listener<String> stringRes, com.android.volley.Response.ErrorListener errRes, String str, String str2) {
        super(method, url, stringRes, errRes);
        this.activity = activity;
        this.time = str;
        this.token = str2;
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
