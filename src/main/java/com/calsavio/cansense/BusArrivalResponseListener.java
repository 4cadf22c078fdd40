/*
 * Parses the server's reply to a bus arrival request. If error is false, the "diba" array replaces
 * busStore's arrivals and the bus list is rebuilt, or empty data is flagged when that field reads
 * as "null". Error replies are sorted by codes 701 and 702 in msg. Any other error invalidates the
 * session and, with showProgress set, sends the user to registration or login. Parsing ends by
 * setting tripState and busService flags so the waiting DataWaitRunnable can hand off to
 * UiUpdateRunnable.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.support.design.widget.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BusArrivalResponseListener implements com.android.volley.Response.Listener<String> {
    final MapsActivity activity;
    final boolean showProgress;

    BusArrivalResponseListener(MapsActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onResponse(String response) {
        try {
            if (this.showProgress) {
                this.activity.hideLoading();
            }
            // getBoolean and getString throw JSONException when "error" or "msg" is missing, which
            // routes the reply to the catch block's failure path.
            JSONObject jsonObject = new JSONObject(response);
            boolean error = jsonObject.getBoolean("error");
            String message = jsonObject.getString("msg");
            if (!error) {
                // Old arrivals are cleared before the data check, so a reply with no arrivals
                // leaves busStore empty rather than holding the previous stop's times.
                this.activity.busStore.clearBusArrivals();
                // A JSON null for "diba" reads back through getString as the text "null", so this
                // text comparison is what detects a stop with no arrival data.
                if (!jsonObject.getString("diba").equals("null")) {
                    JSONArray arrivalArray = jsonObject.getJSONArray("diba");
                    this.activity.busStore.saveBusArrivals(arrivalArray);
                    this.activity.busStore.setUpdated(true);
                    // The list is rebuilt from busService's stops only after the new arrivals are
                    // saved, so populateBusList sees them.
                    this.activity.populateBusList(this.activity.busService.getStops());
                    this.activity.tripState.setBusRequestFailed(false);
                    this.activity.tripState.setBusDataEmpty(false);
                } else {
                    Snackbar.make(this.activity.rootLayout, R.string.no_bus_data, Snackbar.LENGTH_LONG).show();
                    this.activity.tripState.setBusDataEmpty(true);
                }
            } else if (message.contains("(701)")) {
                Snackbar.make(this.activity.rootLayout, R.string.error_701, Snackbar.LENGTH_LONG).show();
                this.activity.tripState.setBusRequestFailed(true);
            } else if (message.contains("(702)")) {
                Snackbar.make(this.activity.rootLayout, R.string.error_702, Snackbar.LENGTH_LONG).show();
                this.activity.tripState.setBusRequestFailed(true);
            } else {
                // Any other error is treated as an invalid session. A user who is both registered
                // and verified gets no message here, only the failed flag.
                this.activity.session.setSessionValid(false);
                if (!this.activity.session.isRegistered()) {
                    Snackbar.make(this.activity.rootLayout, R.string.register_services, Snackbar.LENGTH_LONG).show();
                    // Without showProgress only the snackbar appears and the activity stays open.
                    if (this.showProgress) {
                        Intent registerIntent = new Intent(this.activity, RegisterActivity.class);
                        this.activity.startActivity(registerIntent);
                        // finish() removes the map screen once the registration screen has been
                        // started, so back does not return to it.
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
                this.activity.tripState.setBusRequestFailed(true);
            }
            // Every parsed reply ends here, marking the request done and busService ready so
            // DataWaitRunnable stops waiting.
            this.activity.tripState.setBusRequestDone(true);
            this.activity.busService.setReady(true);
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be read fails the request, as a network error does.
            this.activity.tripState.setBusRequestFailed(true);
            this.activity.tripState.setBusRequestDone(true);
            this.activity.busService.setReady(true);
        }
    }
}
