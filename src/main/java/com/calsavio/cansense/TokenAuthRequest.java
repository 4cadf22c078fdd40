package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

/*
    Override Volley request that adds our user token to the header for user authentication
 */
class TokenAuthRequest extends com.android.volley.toolbox.StringRequest {
    final MapsActivity activity;
    final String token;

    TokenAuthRequest(MapsActivity act, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String token) {
        super(method, url, listener, errorListener);
        activity = act;
        this.token = token;
    }

    /**
     * Returns a fresh map holding only the Token entry. A null token is stored as a null value.
     */
    @Override
    public java.util.Map<String, String> getHeaders() {
        //only overrides header field
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", token);
        return headers;
    }

}
