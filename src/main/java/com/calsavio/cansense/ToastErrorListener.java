package com.calsavio.cansense;

import android.widget.Toast;

import java.io.UnsupportedEncodingException;

/**
 * Always hides the loading indicator, then shows one long toast for the first matching case, in
 * the order below.
 */
class ToastErrorListener implements com.a.a.w {
    final MapsActivity activity;

    ToastErrorListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ac error) {
        this.activity.hideLoading();
        com.a.a.n networkResponse = error.a;
        if (error instanceof com.a.a.ab) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.volley_timeout, 1).show();
        } else if ((error instanceof com.a.a.o) || (error instanceof com.a.a.m)) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.volley_network, 1).show();
        } else if (error instanceof com.a.a.aa) {
            Toast.makeText(this.activity.getApplicationContext(), "2131230951(" + String.valueOf(networkResponse.a) + ")", 1).show();
        } else if (networkResponse.b != null) {
            String json = null;
            try {
                json = new String(networkResponse.b, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Toast.makeText(this.activity.getApplicationContext(), json, 1).show();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), error.toString(), 1).show();
        }
    }
}
