package com.calsavio.cansense;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.calsavio.cansense.app.CanSenseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile update form post, sending the "update" tag and every profile field from profileData.
 */
class ProfileUpdateRequest extends StringRequest {
    final ProfileActivity activity;

    ProfileUpdateRequest(ProfileActivity context, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        activity = context;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Each request gets a newly generated value in the "Type" header.
        headers.put("Type", CanSenseUtils.generateLuhnNumber());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map is built on every call, so values reflect profileData at that moment.
        Map<String, String> params = new HashMap<>();
        params.put("tag", "update");
        params.put("uuid", activity.profileData.getUuid());
        params.put("email", activity.profileData.getEmail());
        params.put("plate", activity.profileData.getPlate());
        params.put("name", activity.profileData.getName());
        params.put("ncd", activity.profileData.getNcd());
        params.put("com", activity.profileData.getComprehensive());
        params.put("insurer", activity.profileData.getInsurer());
        params.put("expiry", activity.profileData.getExpiry());
        params.put("cur_premium", activity.profileData.getCurPremium());
        params.put("exp_premium", activity.profileData.getExpPremium());
        params.put("gender", activity.profileData.getGender());
        params.put("home", activity.profileData.getHome());
        params.put("work", activity.profileData.getWork());
        return params;
    }
}
