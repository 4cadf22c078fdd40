/*
 * Handles the dialog shown when a login is needed. It marks the screen as closing and clears the
 * cached traffic, price, station and region state. If the session is registered and verified it
 * reloads through checkAccountAndLoad; otherwise it marks the stores outdated with 0 and opens the
 * register or login screen, finishing this one.
 */
package com.calsavio.cansense;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;

class LoginRequiredListener implements DialogInterface.OnClickListener {
    final MapsActivity activity;

    LoginRequiredListener(MapsActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The resets run before the branch so that both the reload and the hand-off start from
        // empty caches.
        activity.tripState.setClosing(true);
        activity.trafficCache.clear();
        activity.trafficCache.setUpdated(false);
        activity.trafficCache.setDisplayed(false);
        activity.priceCache.setUpdated(false);
        activity.stationPrefs.setUpdated(false);
        activity.regionPrefs.setCurRegionDetails(null);

        if (activity.session.isRegistered() && activity.session.isVerified()) {
            MapsActivity.checkAccountAndLoad(activity, true);
        } else {
            // markOutdatedStores gets 0 before the user is sent to register or log in.
            MapsActivity.markOutdatedStores(activity, 0);
            //need to send user to the register or login activity
            if (!activity.session.isRegistered()) {
                // Given the outer check, an unregistered session goes to the register screen and a
                // registered but unverified one goes to the login screen.
                Snackbar.make(activity.rootLayout, R.string.register_traffic, Snackbar.LENGTH_LONG).show();
                Intent registerIntent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(registerIntent);
                activity.finish();
            } else if (!activity.session.isVerified()) {
                Snackbar.make(activity.rootLayout, R.string.login_traffic, Snackbar.LENGTH_LONG).show();
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
                activity.finish();
            }
        }
    }
}
