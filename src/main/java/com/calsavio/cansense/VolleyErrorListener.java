/*
 * When notify is true, tells the user about a failed request after hiding the loading view; with
 * notify false the error is dropped silently. The message comes from the first matching case: a
 * timeout, a no-connection or network error, a server error with its status code, then the raw
 * response body, and finally the error's own text.
 */
package com.calsavio.cansense;

import android.widget.Toast;

import java.io.UnsupportedEncodingException;

class VolleyErrorListener implements com.android.volley.Response.ErrorListener {
    final MapsActivity activity;
    final boolean notify;

    VolleyErrorListener(MapsActivity act, boolean n) {
        activity = act;
        notify = n;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (notify) {
            activity.hideLoading();
            com.android.volley.NetworkResponse response = error.networkResponse;
            // The type checks run first, so response.data is only read for the remaining error types.
            if (error instanceof com.android.volley.TimeoutError) {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout, Toast.LENGTH_LONG).show();
            } else if (error instanceof com.android.volley.NoConnectionError || error instanceof com.android.volley.NetworkError) {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_network, Toast.LENGTH_LONG).show();
            } else if (error instanceof com.android.volley.ServerError) {
                // For example, a 500 reply shows the server_error string followed by "(500)".
                String reqCode = String.valueOf(response.statusCode);
                String errorDesc = activity.getString(R.string.server_error) + "(" + reqCode + ")";
                Toast.makeText(activity.getApplicationContext(), errorDesc, Toast.LENGTH_LONG).show();
            } else if (response != null && response.data != null) {
                String responseBody = null;
                try {
                    responseBody = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException uex) {
                    uex.printStackTrace();
                }
                Toast.makeText(activity.getApplicationContext(), responseBody, Toast.LENGTH_LONG).show();
            } else {
                // Used when there is no response body to show.
                String errorMessage = error.toString();
                Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
}
