package com.calsavio.cansense;

import com.calsavio.cansense.app.CanSenseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration form. m() reads activity.registration each time it runs, so the values sent are the
 * ones current when the body is built.
 */
class RegisterRequest extends com.a.a.a.o {
    final RegisterActivity activity;
    RegisterRequest(RegisterActivity registerActivity, int method, String url, com.a.a.x<String> listener, com.a.a.w errorListener) {
        super(method, url, listener, errorListener);
        activity = registerActivity;
    }

    @Override
    public Map<String, String> h() {
        Map<String, String> headers = new HashMap<>(1);
        // A new value from generateLuhnNumber is put in each time the headers are built.
        headers.put("Type", CanSenseUtils.generateLuhnNumber());
        return headers;
    }

    @Override
    protected Map<String, String> m() {
        Map<String, String> parameters = new HashMap<>(5);
        parameters.put("tag", "register");
        parameters.put("uuid", activity.registration.getUuid());
        parameters.put("email", activity.registration.getEmail());
        parameters.put("password", activity.registration.getPassword());
        parameters.put("referral", activity.registration.getReferral());
        // regStatus is always sent as the string "true".
        parameters.put("regStatus", String.valueOf(true));
        return parameters;
    }
}
