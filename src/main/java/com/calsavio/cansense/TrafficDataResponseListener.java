/*
 * Handles the reply to a traffic data request. On success it replaces carparkStore's contents with
 * the "dita" array and loads carparks onto the map overlays. A msg containing "(601)" clears the
 * store and marks it not updated. Any other error invalidates the session and, with showProgress
 * set, opens registration or login and closes the map screen. Parse failures are only logged.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.support.design.widget.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrafficDataResponseListener implements com.android.volley.Response.Listener<String> {
    final MapsActivity activity;
    final boolean showProgress;

    TrafficDataResponseListener(MapsActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onResponse(String response) {
        try {
            if (this.showProgress) {
                this.activity.hideLoading();
            }
            JSONObject jsonObject = new JSONObject(response);
            boolean error = jsonObject.getBoolean("error");
            // msg is required even on success, since getString throws JSONException when it is
            // missing.
            String message = jsonObject.getString("msg");
            if (!error) {
                // Clearing happens before "dita" is read, so a reply lacking that array leaves the
                // store empty when the exception is caught.
                this.activity.carparkStore.clearCarparks();
                JSONArray trafficArray = jsonObject.getJSONArray("dita");
                this.activity.carparkStore.saveCarparks(trafficArray);
                this.activity.carparkStore.setUpdated(true);
                if (this.activity.carparkStore.isUpdated()) {
                    MapsActivity.getCenterLatLng(this.activity, 15);
                    this.activity.mapOverlays.loadCarparks();
                }
            } else if (message.contains("(601)")) {
                Snackbar.make(this.activity.rootLayout, R.string.error_601, Snackbar.LENGTH_LONG).show();
                this.activity.carparkStore.clearCarparks();
                this.activity.carparkStore.setUpdated(false);
            } else {
                // Any error other than 601 counts as an invalid session. A registered, verified
                // user gets no message here.
                this.activity.session.setSessionValid(false);
                if (!this.activity.session.isRegistered()) {
                    Snackbar.make(this.activity.rootLayout, R.string.register_services, Snackbar.LENGTH_LONG).show();
                    if (this.showProgress) {
                        Intent registerIntent = new Intent(this.activity, RegisterActivity.class);
                        this.activity.startActivity(registerIntent);
                        this.activity.finish();
                    }
                } else if (!this.activity.session.isVerified()) {
                    Snackbar.make(this.activity.rootLayout, R.string.login_services, Snackbar.LENGTH_LONG).show();
                    if (this.showProgress) {
                        Intent loginIntent = new Intent(this.activity, LoginActivity.class);
                        this.activity.startActivity(loginIntent);
                        this.activity.finish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
