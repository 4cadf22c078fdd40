/*
 * Parses the status check's JSON reply and updates the activity's session from it. On success it
 * stores the returned token, marks the session valid and moves on to MainActivity. On failure it
 * marks the session invalid and shows a snackbar chosen by the session's registration and
 * verification state. It may also send the user to register or log in.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.support.design.widget.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the account status check; navigate decides whether the loading indicator is hidden and whether
 * failure screens are opened.
 */
class StatusResponseListener implements com.android.volley.Response.Listener<String> {
    /**
     * Activity whose session, root layout and loading indicator the listener acts on; it is
     * finished whenever the listener navigates away.
     */
    final MapsActivity activity;
    /**
     * When false, the loading indicator is left as it is, and a failure only shows a snackbar
     * while staying on the current screen.
     */
    final boolean navigate;

    StatusResponseListener(MapsActivity activity, boolean navigate) {
        this.activity = activity;
        this.navigate = navigate;
    }

    /**
     * Both "error" and "msg" must be present, or the JSONException drops the response with no
     * navigation.
     */
    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean error = jsonObject.getBoolean("error");
            String message = jsonObject.getString("msg");
            if (!error) {
                // A JSON null msg reads back as the text "null"; in that case neither the message
                // nor the authorized flag is touched.
                if (!message.equals("null")) {
                    this.activity.session.setToken(message);
                    this.activity.session.setSessionValid(true);
                }
                if (this.navigate) {
                    this.activity.hideLoading();
                }
                // Success always opens MainActivity with update set and finishes this activity,
                // whatever navigate is.
                Intent mainIntent = new Intent(this.activity, MainActivity.class);
                mainIntent.putExtra("update", true);
                this.activity.startActivity(mainIntent);
                this.activity.finish();
            } else {
                if (this.navigate) {
                    this.activity.hideLoading();
                }
                // The session is marked invalid before any snackbar or navigation, so the screens
                // opened next see the failed state.
                this.activity.session.setSessionValid(false);
                // Registration is checked before login; when both hold, only the account error is
                // shown.
                if (!this.activity.session.isRegistered()) {
                    Snackbar.make(this.activity.rootLayout, R.string.register_traffic, Snackbar.LENGTH_LONG).show();
                    if (this.navigate) {
                        Intent registerIntent = new Intent(this.activity, RegisterActivity.class);
                        this.activity.startActivity(registerIntent);
                        this.activity.finish();
                    }
                } else if (!this.activity.session.isVerified()) {
                    Snackbar.make(this.activity.rootLayout, R.string.login_traffic, Snackbar.LENGTH_LONG).show();
                    if (this.navigate) {
                        Intent loginIntent = new Intent(this.activity, LoginActivity.class);
                        this.activity.startActivity(loginIntent);
                        this.activity.finish();
                    }
                } else {
                    // The account is registered and verified yet was still rejected, so only the
                    // error is shown, with no navigation even when navigate is set.
                    Snackbar.make(this.activity.rootLayout, R.string.error_acct, Snackbar.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and the loading indicator is not hidden on this
            // path.
            e.printStackTrace();
        }
    }
}
