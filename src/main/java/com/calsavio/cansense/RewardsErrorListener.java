/*
 * Error callback for the rewards status request. It closes the rewards progress indicator, then
 * shows one long toast picked by the type of Volley error.
 */
package com.calsavio.cansense;

import android.widget.Toast;

import java.io.UnsupportedEncodingException;

class RewardsErrorListener implements com.android.volley.Response.ErrorListener {
    final RewardsActivity activity;
    RewardsErrorListener(RewardsActivity rewardsActivity) {
        activity = rewardsActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Hidden first, so the indicator closes on every error path.
        activity.hideRewardsProgress();
        com.android.volley.NetworkResponse response = error.networkResponse;
        // The checks run in order and the first match decides: timeout, then no connection or
        // network failure, then server error, then any other error that has a body, and last the
        // error's own text.
        if (error instanceof com.android.volley.TimeoutError) {
            Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout, Toast.LENGTH_LONG).show();
        } else if (error instanceof com.android.volley.NoConnectionError || error instanceof com.android.volley.NetworkError) {
            Toast.makeText(activity.getApplicationContext(), R.string.volley_network, Toast.LENGTH_LONG).show();
        } else if (error instanceof com.android.volley.ServerError) {
            // The status code is shown in brackets after the server_error text. Example: a 404
            // reply reads as the server_error text plus "(404)".
            String code = String.valueOf(response.statusCode);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.server_error) + "(" + code + ")", Toast.LENGTH_LONG).show();
        } else if (response != null && response.data != null) {
            String data = null;
            try {
                // When the error is none of the types above but carries a body, the body is
                // decoded as UTF-8 and shown as the message.
                data = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Toast.makeText(activity.getApplicationContext(), data, Toast.LENGTH_LONG).show();
        } else {
            String volleyError = error.toString();
            Toast.makeText(activity.getApplicationContext(), volleyError, Toast.LENGTH_LONG).show();
        }
    }
}
