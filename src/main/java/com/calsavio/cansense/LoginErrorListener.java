/*
 * Hides the login progress first, then shows one long toast picked by the Volley class of the
 * failure. Timeouts and connectivity errors show a fixed text, and server errors show their HTTP
 * status. Anything else shows the reply body or the error's own text.
 */
package com.calsavio.cansense;

import android.widget.Toast;

import java.io.UnsupportedEncodingException;

/**
 * Turns a failed login request into a toast. Checks run in order, so an error matching an
 * earlier instanceof never reaches a later branch.
 */
class LoginErrorListener implements com.android.volley.Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Hidden before any branch, so every failure clears the progress indicator.
        activity.hideProgress();
        com.android.volley.NetworkResponse response = error.networkResponse;
        if (error instanceof com.android.volley.TimeoutError) {
            // The resource-id form of makeText takes the text from the strings, so no getString is
            // needed.
            Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout, Toast.LENGTH_LONG).show();
        } else if (error instanceof com.android.volley.NoConnectionError || error instanceof com.android.volley.NetworkError) {
            Toast.makeText(activity.getApplicationContext(), R.string.volley_network, Toast.LENGTH_LONG).show();
        } else if (error instanceof com.android.volley.ServerError) {
            // A 500 reply shows the server_error text followed by "(500)".
            String code = String.valueOf(response.statusCode);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.server_error) + "(" + code + ")", Toast.LENGTH_LONG).show();
        } else if (response != null && response.data != null) {
            String data = null;
            try {
                // The body is decoded as UTF-8. If decoding throws, data stays null.
                data = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is supported on every Java platform, so this is not expected to run; if it
                // did, the toast would be given null text.
                e.printStackTrace();
            }
            Toast.makeText(activity.getApplicationContext(), data, Toast.LENGTH_LONG).show();
        } else {
            // With no body to show, the error's own string form is used.
            String volleyError = error.toString();
            Toast.makeText(activity.getApplicationContext(), volleyError, Toast.LENGTH_LONG).show();
        }
    }
}
