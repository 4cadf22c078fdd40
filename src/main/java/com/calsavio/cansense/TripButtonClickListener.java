/*
 * Handles the trip dialog button. During an active trip it records where and when the trip ended
 * and stops it, and it only shows a message if pressed again while the trip is stopping. With no
 * active trip it resets the cached map data and returns to MainActivity.
 */
package com.calsavio.cansense;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.design.widget.Snackbar;

import com.google.android.gms.maps.model.LatLng;

class TripButtonClickListener implements DialogInterface.OnClickListener {
    final MapsActivity activity;

    TripButtonClickListener(MapsActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.tripState.isTripActive()) {
            //currently tracking, try to stop
            if (!activity.tripState.isTripStopping()) {
                // Set before the work below, so a second press while the trip is being stored
                // takes the message branch instead of stopping the trip twice.
                activity.tripState.setTripStopping(true);

                //update trip location one last time before finishing
                if (activity.locationManager != null) {
                    try {
                        // Without the location permission the previous last location is kept; if
                        // GPS has no fix, getLastKnownLocation gives null and no end position or
                        // time is recorded.
                        activity.locationTracker.setLastLocation(activity.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                    } catch (SecurityException sx) {
                        sx.printStackTrace();
                    }
                }
                if (activity.locationTracker.getLastLocation() != null) {
                    //truncate location to five decimal places
                    double decimalScale = Math.pow(10, 5);
                    // The int cast truncates toward zero: 1.3521469 becomes 135214.69, then
                    // 135214, then 1.35214, and -103.987654 becomes -103.98765.
                    double roundLat = (int) (activity.locationTracker.getLastLocation().getLatitude() * decimalScale) / decimalScale;
                    double roundLon = (int) (activity.locationTracker.getLastLocation().getLongitude() * decimalScale) / decimalScale;
                    activity.tripInfo.setEndPosition(new LatLng(roundLat, roundLon));
                    activity.tripInfo.setEndTime(System.currentTimeMillis());
                }

                activity.stopTrip();
            } else {
                Snackbar.make(activity.rootLayout, R.string.trip_storing, Snackbar.LENGTH_LONG).show();
            }

        } else {
            //not tracking, clear the map data and return to the main screen
            activity.tripState.setClosing(true);
            // Clearing these updated flags lets a later ConfigResponseListener reply refill the
            // caches, including pump prices.
            activity.trafficCache.clear();
            activity.trafficCache.setUpdated(false);
            activity.trafficCache.setDisplayed(false);
            activity.priceCache.setUpdated(false);
            activity.stationPrefs.setUpdated(false);
            activity.regionPrefs.setCurRegionDetails(null);


            Intent loginIntent = new Intent(activity, MainActivity.class);
            activity.startActivity(loginIntent);
            activity.finish();
        }
    }
}
