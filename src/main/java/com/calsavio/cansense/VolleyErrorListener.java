package com.calsavio.cansense;

import android.widget.Toast;

import java.io.UnsupportedEncodingException;

class VolleyErrorListener implements com.a.a.w {
    final MapsActivity activity;
    final boolean notify;

    VolleyErrorListener(MapsActivity act, boolean n) {
        activity = act;
        notify = n;
    }

    @Override
    public void a(com.a.a.ac error) {
        // With notify false, every error is ignored silently, including hiding the loading view.
        if (notify) {
            activity.hideLoading();
            com.a.a.n response = error.a;
            // The type checks run first, so response.b is only read for the remaining error types.
            if (error instanceof com.a.a.ab) {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout, Toast.LENGTH_LONG).show();
            } else if (error instanceof com.a.a.o || error instanceof com.a.a.m) {
                Toast.makeText(activity.getApplicationContext(), R.string.volley_network, Toast.LENGTH_LONG).show();
            } else if (error instanceof com.a.a.aa) {
                String reqCode = String.valueOf(response.a);
                String errorDesc = "2131230951" + "(" + reqCode + ")";
                Toast.makeText(activity.getApplicationContext(), errorDesc, Toast.LENGTH_LONG).show();
            } else if (response.b != null) {
                String responseBody = null;
                try {
                    // UTF-8 support is required on every Java platform, so this catch is not
                    // expected to run.
                    responseBody = new String(response.b, "UTF-8");
                } catch (UnsupportedEncodingException uex) {
                    uex.printStackTrace();
                }
                Toast.makeText(activity.getApplicationContext(), responseBody, Toast.LENGTH_LONG).show();
            } else {
                // Last resort when there is no body: the error's own text is shown.
                String errorMessage = error.toString();
                Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
}
