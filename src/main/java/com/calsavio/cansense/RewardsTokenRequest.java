package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

/**
 * Its only addition is a Token header holding activity.token, read each time the headers are
 * built.
 */
class RewardsTokenRequest extends com.android.volley.toolbox.StringRequest {
    final RewardsActivity activity;
    RewardsTokenRequest(RewardsActivity rewardsActivity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        activity = rewardsActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>(1);
        headers.put("Token", activity.token);
        return headers;
    }
}
