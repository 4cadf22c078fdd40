package com.calsavio.cansense;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that sends the given token in a "Token" header and adds no other headers.
 */
class PumpTokenRequest extends StringRequest {
    final PumpActivity activity;
    final String token;

    PumpTokenRequest(PumpActivity context, int method, String url, Response.Listener<String> listener,
                     Response.ErrorListener errorListener, String token) {
        super(method, url, listener, errorListener);
        activity = context;
        this.token = token;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", token);
        return headers;
    }
}
