/*
 * Handles the registration reply, a JSON object with error and msg. On success it shows a toast,
 * stores msg and two flags in the session, opens LoginActivity and finishes the registration
 * screen. On failure it matches msg against known codes to pick a message, then clears the form
 * and unticks the terms box so the user starts again.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseListener implements com.android.volley.Response.Listener<String> {
    final RegisterActivity activity;

    RegisterResponseListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onResponse(String response) {
        // The indicator is hidden before parsing, so it also closes when the reply cannot be read.
        activity.hideProgress();
        try {
            JSONObject jsonObj = new JSONObject(response);
            boolean error = jsonObj.getBoolean("error");
            String msg = jsonObj.getString("msg");
            if (!error) {
                // The same success path serves both cases; forgotPassword only decides which toast
                // is shown.
                if (activity.forgotPassword) {
                    Toast.makeText(activity.getApplicationContext(), R.string.re_register_success, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.register_success, Toast.LENGTH_LONG).show();
                }
                // The session is updated before startActivity, so the flags and the message are
                // already stored when LoginActivity starts.
                activity.session.setRegistrationMessage(msg);
                activity.session.setNewRegistration(true);
                activity.session.setRegistered(true);
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
                activity.finish();
            } else {
                // msg is tested for these substrings in order, and the first match picks the text.
                // Example: a msg containing "(202)" shows error_202. A msg that matches none shows
                // the generic error_register.
                if (msg.contains("(201)")) {
                    Toast.makeText(activity.getApplicationContext(), R.string.error_201, Toast.LENGTH_LONG).show();
                } else if (msg.contains("(202)")) {
                    Toast.makeText(activity.getApplicationContext(), R.string.error_202, Toast.LENGTH_LONG).show();
                } else if (msg.contains("(203")) {
                    Toast.makeText(activity.getApplicationContext(), R.string.error_203, Toast.LENGTH_LONG).show();
                } else if (msg.contains("(204")) {
                    Toast.makeText(activity.getApplicationContext(), R.string.error_204, Toast.LENGTH_LONG).show();
                } else if (msg.contains("(205")) {
                    Toast.makeText(activity.getApplicationContext(), R.string.error_205, Toast.LENGTH_LONG).show();
                } else if (msg.contains("(206")) {
                    Toast.makeText(activity.getApplicationContext(), R.string.error_206, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.error_register, Toast.LENGTH_LONG).show();
                }
                // This runs after every failed registration, whatever the code, so all three
                // fields are empty and the terms must be accepted again before the next try.
                activity.termsCheckBox.setChecked(false);
                activity.referralInput.getText().clear();
                activity.passwordInput.getText().clear();
                activity.emailInput.getText().clear();
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing error or msg key, ends up here. No toast is shown, the
            // session is left unchanged and the form keeps what the user typed.
            e.printStackTrace();
        }
    }
}
