/*
 * Builds a Volley string request carrying the stored token as a "Token" header and a single
 * "status" field, where the boolean is sent as "true" or "false". The stored activity is typed as
 * Object and is not read here.
 */
package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

class StatusRequest extends com.android.volley.toolbox.StringRequest {
    final Object activity;
    final boolean status;
    final String token;

    StatusRequest(Object activity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, boolean status, String token) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.status = status;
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
        params.put("status", String.valueOf(this.status));
        return params;
    }
}
