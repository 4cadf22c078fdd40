/*
 * Volley string request that sends a single Token header holding the value given at construction.
 * getHeaders builds a new map, so any superclass headers are not included.
 */
package com.calsavio.cansense;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * String request that sends the token as a header.
 */
class TokenRequest extends StringRequest {

    final String token;
    private final MainActivity activity;

    TokenRequest(MainActivity mainActivity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String token) {
        super(method, url, listener, errorListener);
        activity = mainActivity;
        this.token = token;
    }

    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> headers = new HashMap<>();
        // A null token is still stored as the header value.
        headers.put("Token", token);
        return headers;
    }

}
