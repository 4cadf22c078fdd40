/*
 * Turns each Volley failure class of the fuel price request into one long toast on PumpActivity.
 * The classes are timeouts, connectivity errors, and server errors with their HTTP status.
 * Anything else shows its reply body or its own description.
 */
package com.calsavio.cansense;

import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

/**
 * Turns a failed fuel price request into a toast and always hides the fuel progress indicator
 * first.
 */
class FuelPriceErrorListener implements Response.ErrorListener {
    final PumpActivity activity;

    FuelPriceErrorListener(PumpActivity context) {
        activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This comes before any branch, so no outcome leaves the indicator showing.
        activity.hideFuelProgress();
        // Can be null. Only the ServerError branch and the body branch read it, and the body
        // branch checks for null first.
        NetworkResponse networkResponse = error.networkResponse;
        String errorMessage;
        // TimeoutError shows volley_timeout; NoConnectionError and NetworkError show volley_network.
        if (error instanceof TimeoutError) {
            errorMessage = activity.getString(R.string.volley_timeout);
            Toast.makeText(activity.getApplicationContext(),
                    errorMessage, Toast.LENGTH_LONG).show();
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            errorMessage = activity.getString(R.string.volley_network);
            Toast.makeText(activity.getApplicationContext(),
                    errorMessage, Toast.LENGTH_LONG).show();
        } else if (error instanceof ServerError) {
            // The status is appended in brackets; a 503 reply shows the server_error text followed
            // by "(503)".
            errorMessage = activity.getString(R.string.server_error) + "(" + String.valueOf(networkResponse.statusCode) + ")";
            Toast.makeText(activity.getApplicationContext(),
                    errorMessage, Toast.LENGTH_LONG).show();
        } else {
            // Other errors show the response body decoded as UTF-8, or the error's toString when
            // there is no body.
            if (networkResponse != null && networkResponse.data != null) {
                try {
                    errorMessage = new String(networkResponse.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Every Java platform supports UTF-8, so this catch is not expected to run; if
                    // it did, the toast would be given null text.
                    errorMessage = null;
                }
                Toast.makeText(activity.getApplicationContext(),
                        errorMessage, Toast.LENGTH_LONG).show();
            } else {
                // Reached when there is no reply or no body, for example when a request failed
                // before any answer came back.
                errorMessage = error.toString();
                Toast.makeText(activity.getApplicationContext(),
                        errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
}
