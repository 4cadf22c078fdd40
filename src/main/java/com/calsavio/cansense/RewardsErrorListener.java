package com.calsavio.cansense;

import android.widget.Toast;

import java.io.UnsupportedEncodingException;

/**
 * Turns a failed rewards status request into a toast. The first instanceof that matches decides
 * the message.
 */
class RewardsErrorListener implements com.a.a.w {
    final RewardsActivity activity;
    RewardsErrorListener(RewardsActivity rewardsActivity) {
        activity = rewardsActivity;
    }

    @Override
    public void a(com.a.a.ac error) {
        activity.hideRewardsProgress();
        com.a.a.n response = error.a;
        if (error instanceof com.a.a.ab) {
            Toast.makeText(activity.getApplicationContext(), R.string.volley_timeout, Toast.LENGTH_LONG).show();
        } else if (error instanceof com.a.a.o || error instanceof com.a.a.m) {
            Toast.makeText(activity.getApplicationContext(), R.string.volley_network, Toast.LENGTH_LONG).show();
        } else if (error instanceof com.a.a.aa) {
            String code = String.valueOf(response.a);
            Toast.makeText(activity.getApplicationContext(), "2131230951(" + code + ")", Toast.LENGTH_LONG).show();
        } else if (response.b != null) {
            String data = null;
            try {
                // The body is decoded as UTF-8. If decoding throws, data stays null.
                data = new String(response.b, "UTF-8");
            } catch (UnsupportedEncodingException e) {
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
