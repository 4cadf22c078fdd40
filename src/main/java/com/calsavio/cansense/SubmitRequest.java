/*
 * Volley string request that submits a rewards entry. It sends a fixed tag and qualify flag
 * together with the uuid, email and plate taken from activity.drawEntry. Replies go to the
 * listeners given to the constructor.
 */
package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

/**
 * Uses the same Token header as the rewards status request. getParams() reads activity.drawEntry each time
 * it runs.
 */
class SubmitRequest extends com.android.volley.toolbox.StringRequest {
    final RewardsActivity activity;
    SubmitRequest(RewardsActivity rewardsActivity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        activity = rewardsActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>(1);
        headers.put("Token", activity.token);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> parameters = new HashMap<>(4);
        parameters.put("tag", "submit");
        parameters.put("uuid", activity.drawEntry.getUuid());
        parameters.put("email", activity.drawEntry.getEmail());
        parameters.put("plate", activity.drawEntry.getPlate());
        // Sent as the string "true" on every submission. Qualification itself is decided before
        // the submit button is shown.
        parameters.put("qualify", String.valueOf(true));
        return parameters;
    }
}
