/*
 * Volley string request that carries the registration form to the server. The caller supplies the
 * method, the URL and both listeners. This class adds only a Type header and the form fields,
 * which come from activity.registration.
 */
package com.calsavio.cansense;

import com.calsavio.cansense.app.CanSenseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration form. getParams() reads activity.registration each time it runs, so the values sent are the
 * ones current when the body is built.
 */
class RegisterRequest extends com.android.volley.toolbox.StringRequest {
    final RegisterActivity activity;
    RegisterRequest(RegisterActivity registerActivity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        activity = registerActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>(1);
        // A new value from CanSenseUtils.generateLuhnNumber() is taken each time the headers are
        // built, so a request that is retried can carry a different value.
        headers.put("Type", CanSenseUtils.generateLuhnNumber());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> parameters = new HashMap<>(5);
        parameters.put("tag", "register");
        parameters.put("uuid", activity.registration.getUuid());
        parameters.put("email", activity.registration.getEmail());
        parameters.put("password", activity.registration.getPassword());
        parameters.put("referral", activity.registration.getReferral());
        // tag and regStatus are fixed, so every call sends tag "register" and regStatus "true"
        // next to the user's values.
        parameters.put("regStatus", String.valueOf(true));
        return parameters;
    }
}
