/*
 * Builds the header and form body of a device registration request sent through Volley's
 * StringRequest; the reply and errors go to the listeners passed in. Volley calls both overrides
 * while it sends, so MainActivity's fields must be filled before the request is queued.
 */
package com.calsavio.cansense;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.calsavio.cansense.app.CanSenseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Device registration form that asks the server for a token. getParams() reads the device fields
 * MainActivity collected, when the body is built.
 */
class DeviceInfoRequest extends StringRequest {
    final MainActivity activity;

    DeviceInfoRequest(MainActivity mainActivity, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        activity = mainActivity;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Sized for the one header put in.
        Map<String, String> headers = new HashMap<>(1);
        // A new value from generateLuhnNumber, as for the other account requests.
        headers.put("Type", CanSenseUtils.generateLuhnNumber());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // Sized for the seven fields below. A null field is put in as is.
        Map<String, String> parameters = new HashMap<>(7);
        parameters.put("uuid", activity.uuid);
        parameters.put("subscriberId", activity.subscriberId);
        parameters.put("serial", activity.serial);
        parameters.put("manufacturer", activity.manufacturer);
        parameters.put("model", activity.model);
        parameters.put("deviceId", activity.deviceId);
        // Form values are strings, so the number is turned into text; for example 28 is sent as
        // "28".
        parameters.put("sdkVersion", String.valueOf(activity.sdkVersion));
        return parameters;
    }
}
