package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

/**
 * Request carrying the seventeen trip statistics, with the token fixed when the request is built.
 */
class ParamsRequest extends com.android.volley.toolbox.StringRequest {
    final MapsActivity activity;
    final String token;

    ParamsRequest(MapsActivity activity, int method, String url, com.android.volley.Response.Listener<String> stringRes, com.android.volley.Response.ErrorListener errRes, String str) {
        super(method, url, stringRes, errRes);
        this.activity = activity;
        this.token = str;
    }

    /**
     * Returns a fresh map holding only the Token entry; a null token is stored as a null value.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", this.token);
        return headers;
    }

    /**
     * Reads every getter on activity.tripStats each time this runs, not at construction, so the
     * values sent are the ones current at that moment. Keys run from param1 to param17, and each
     * value goes through String.valueOf.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("param1", String.valueOf(this.activity.tripStats.getParam1()));
        params.put("param2", String.valueOf(this.activity.tripStats.getParam2()));
        params.put("param3", String.valueOf(this.activity.tripStats.getParam3()));
        params.put("param4", String.valueOf(this.activity.tripStats.getParam4()));
        params.put("param5", String.valueOf(this.activity.tripStats.getParam5()));
        params.put("param6", String.valueOf(this.activity.tripStats.getParam6()));
        params.put("param7", String.valueOf(this.activity.tripStats.getParam7()));
        params.put("param8", String.valueOf(this.activity.tripStats.getParam8()));
        params.put("param9", String.valueOf(this.activity.tripStats.getParam9()));
        params.put("param10", String.valueOf(this.activity.tripStats.getParam10()));
        params.put("param11", String.valueOf(this.activity.tripStats.getParam11()));
        params.put("param12", String.valueOf(this.activity.tripStats.getParam12()));
        params.put("param13", String.valueOf(this.activity.tripStats.getParam13()));
        params.put("param14", String.valueOf(this.activity.tripStats.getParam14()));
        params.put("param15", String.valueOf(this.activity.tripStats.getParam15()));
        params.put("param16", String.valueOf(this.activity.tripStats.getParam16()));
        params.put("param17", String.valueOf(this.activity.tripStats.getParam17()));
        return params;
    }
}
