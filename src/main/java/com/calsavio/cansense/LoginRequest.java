/*
 * Sends the login form through Volley's StringRequest with the method and URL given; the reply and
 * errors go to the listeners passed in. Volley calls getHeaders and getParams while sending, so
 * each build of the headers gets a new header value.
 */
package com.calsavio.cansense;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.calsavio.cansense.app.CanSenseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Login form. getParams() reads activity.loginCredentials each time it runs, so the values sent
 * are the ones current when the body is built.
 */
class LoginRequest extends StringRequest {
    final LoginActivity activity;

    LoginRequest(LoginActivity loginActivity, int method, String url, Response.Listener<String> listener,
                 Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        activity = loginActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Sized for the one "Type" header.
        Map<String, String> headers = new HashMap<>(1);
        // A new value from generateLuhnNumber is put in each time the headers are built.
        headers.put("Type", CanSenseUtils.generateLuhnNumber());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // Sized for the four form fields below.
        Map<String, String> parameters = new HashMap<>(4);
        // The fixed "login" tag is sent with the credentials on every call.
        parameters.put("tag", "login");
        parameters.put("uuid", activity.loginCredentials.getUuid());
        parameters.put("email", activity.loginCredentials.getEmail());
        parameters.put("password", activity.loginCredentials.getPassword());
        return parameters;
    }
}
