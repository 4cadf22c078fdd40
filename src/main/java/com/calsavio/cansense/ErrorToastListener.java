package com.calsavio.cansense;

import android.widget.Toast;

import com.a.a.aa;
import com.a.a.ab;
import com.a.a.ac;
import com.a.a.m;
import com.a.a.n;
import com.a.a.o;
import com.a.a.w;

import java.io.UnsupportedEncodingException;

/**
 * Network request error response handler
 */
class ErrorToastListener implements w {

    private final MainActivity activity;
    private final boolean showProgress;
    ErrorToastListener(MainActivity mainActivity, boolean show) {

        activity = mainActivity;
        showProgress = show;
    }

    /**
     * The dialog is hidden before any toast is shown. showProgress also picks which message
     * variant each error type shows.
     */
    @Override
    public void a(ac error) {

        String errorString;

        //hides loading dialog
        if (showProgress) {
            activity.hideProgress();
        }

        n response = error.a;

        // Request timeout error
        if (error instanceof ab) {

            if (showProgress) {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout_redirect, Toast.LENGTH_LONG).show();
            }

        }

        // No connection error
        else if (error instanceof o || error instanceof m) {

            if (showProgress) {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_network, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_network_redirect, Toast.LENGTH_LONG).show();
            }
        }

        // Server side error
        else if (error instanceof aa) {

            String errorMessage = String.valueOf(response.a);

            if (showProgress) {
                Toast.makeText(activity.getApplicationContext(), "2131230951(" + errorMessage + ")", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout_redirect, Toast.LENGTH_LONG).show();
            }
        }

        // Other errors
        else {

            // Other errors show the response body decoded as UTF-8 when a body exists, and
            // otherwise the error's own text.
            if (response.b != null) {

                try {
                    errorString = new String(response.b, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported on Java platforms, so this path is not reached in
                    // practice.
                    errorString = null;
                    e.printStackTrace();
                }
                Toast.makeText(activity.getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
            } else {

                String error_message = error.toString();
                Toast.makeText(activity.getApplicationContext(), error_message, Toast.LENGTH_LONG).show();
            }
        }
    }

}
