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
 * Turns a failed profile update into a toast and always hides the progress indicator first.
 */
class ProfileUpdateErrorListener implements w {
    final ProfileActivity activity;

    ProfileUpdateErrorListener(ProfileActivity context) {
        activity = context;
    }

    @Override
    public void a(ac error) {
        activity.hideProgress();
        n networkResponse = error.a;
        String errorMessage;
        // ab errors show volley_timeout; o and m errors show volley_network.
        if (error instanceof ab) {
            errorMessage = activity.getString(R.string.volley_timeout);
            Toast.makeText(activity.getApplicationContext(),
                    errorMessage, Toast.LENGTH_LONG).show();
        } else if (error instanceof o || error instanceof m) {
            errorMessage = activity.getString(R.string.volley_network);
            Toast.makeText(activity.getApplicationContext(),
                    errorMessage, Toast.LENGTH_LONG).show();
        } else if (error instanceof aa) {
            // Shows the fixed text with the response's a field appended in brackets.
            errorMessage = "2131230951(" + String.valueOf(networkResponse.a) + ")";
            Toast.makeText(activity.getApplicationContext(),
                    errorMessage, Toast.LENGTH_LONG).show();
        } else {
            // Other errors show the response body decoded as UTF-8, or the error's toString when
            // there is no body.
            if (networkResponse.b != null) {
                try {
                    errorMessage = new String(networkResponse.b, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    errorMessage = null;
                }
                Toast.makeText(activity.getApplicationContext(),
                        errorMessage, Toast.LENGTH_LONG).show();
            } else {
                errorMessage = error.toString();
                Toast.makeText(activity.getApplicationContext(),
                        errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
}
