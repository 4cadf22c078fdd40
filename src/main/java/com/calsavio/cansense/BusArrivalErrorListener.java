/*
 * Handles a failed bus arrival request. When showProgress is set, it hides the loading indicator
 * and shows one long toast chosen by the error's type. In every case it then records the failure
 * in tripState and marks busService ready. These last steps sit outside the showProgress check
 * because DataWaitRunnable's loop waits on the done flag, and the stop list click handlers wait on
 * the ready flag.
 */
package com.calsavio.cansense;

import android.widget.Toast;

import java.io.UnsupportedEncodingException;

class BusArrivalErrorListener implements com.android.volley.Response.ErrorListener {
    final MapsActivity activity;
    final boolean showProgress;

    BusArrivalErrorListener(MapsActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Without showProgress the failure is silent: nothing is hidden and no toast appears, but
        // the three state flags below are still set.
        if (this.showProgress) {
            this.activity.hideLoading();
            com.android.volley.NetworkResponse networkResponse = error.networkResponse;
            // The order matters. A timeout is reported before the broader network check. A
            // ServerError gets its status code appended in parentheses, e.g. the server_error text
            // followed by "(500)".
            if (error instanceof com.android.volley.TimeoutError) {
                Toast.makeText(this.activity.getApplicationContext(), R.string.volley_timeout, Toast.LENGTH_LONG).show();
            } else if ((error instanceof com.android.volley.NoConnectionError) || (error instanceof com.android.volley.NetworkError)) {
                Toast.makeText(this.activity.getApplicationContext(), R.string.volley_network, Toast.LENGTH_LONG).show();
            } else if (error instanceof com.android.volley.ServerError) {
                Toast.makeText(this.activity.getApplicationContext(), activity.getString(R.string.server_error) + "(" + String.valueOf(networkResponse.statusCode) + ")", Toast.LENGTH_LONG).show();
            } else if (networkResponse != null && networkResponse.data != null) {
                // The response body is decoded as UTF-8. json would stay null only if that charset
                // were unsupported, and Java requires every platform to support it.
                String json = null;
                try {
                    json = new String(networkResponse.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Toast.makeText(this.activity.getApplicationContext(), json, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.activity.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }
        // The failure is recorded before done is set, because UiUpdateRunnable reads the failed
        // flag only after DataWaitRunnable has seen done.
        this.activity.tripState.setBusRequestFailed(true);
        this.activity.tripState.setBusRequestDone(true);
        this.activity.busService.setReady(true);
    }
}
