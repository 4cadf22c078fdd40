/*
 * Turns a failed Volley request into a long toast chosen by error type. When built with show set,
 * it first hides the activity's progress dialog and uses the plain timeout, network and server
 * messages. Without it, the redirect variants of those messages are used instead. Any other error
 * shows the response body decoded as UTF-8, or the error's text when there is no body.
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
 * Network request error response handler
 */
class ErrorToastListener implements Response.ErrorListener {

    private final MainActivity activity;
    /**
     * Serves both to hide the progress dialog and to choose which set of messages to show.
     */
    private final boolean showProgress;
    ErrorToastListener(MainActivity mainActivity, boolean show) {

        activity = mainActivity;
        showProgress = show;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        String errorString;

        //hides loading dialog
        if (showProgress) {
            activity.hideProgress();
        }

        // This is null when no reply arrived, which is why the final branch checks it before
        // reading the body.
        NetworkResponse response = error.networkResponse;

        // Request timeout error
        if (error instanceof TimeoutError) {

            if (showProgress) {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout_redirect, Toast.LENGTH_LONG).show();
            }

        }

        // No connection error
        else if (error instanceof NoConnectionError || error instanceof NetworkError) {

            if (showProgress) {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_network, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_network_redirect, Toast.LENGTH_LONG).show();
            }
        }

        // Server side error
        else if (error instanceof ServerError) {

            // A status of 503, for example, shows as the server_error text followed by "(503)".
            String errorMessage = String.valueOf(response.statusCode);

            if (showProgress) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.server_error) + "(" + errorMessage + ")", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout_redirect, Toast.LENGTH_LONG).show();
            }
        }

        // Other errors
        else {

            if (response != null && response.data != null) {

                try {
                    // Java guarantees UTF-8 support, so this decoding is not expected to reach the
                    // catch below.
                    errorString = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    errorString = null;
                    e.printStackTrace();
                }
                Toast.makeText(activity.getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
            } else {

                // Falls back to the error's own text when the server sent no body to show.
                String error_message = error.toString();
                Toast.makeText(activity.getApplicationContext(), error_message, Toast.LENGTH_LONG).show();
            }
        }
    }

}
