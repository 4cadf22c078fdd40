/*
 * On each animation frame, moves the marker in a straight line from the start position latLng
 * toward the target location by the animated fraction, and turns it to the target's bearing.
 */
package com.calsavio.cansense;

import com.google.android.gms.maps.model.LatLng;

/*
    Event listener that moves and rotates the marker towards the new location as the animation runs.
 */
class MarkerAnimationListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final MapsActivity activity;
    final android.location.Location location;
    final LatLng latLng;
    final com.google.android.gms.maps.model.Marker marker;

    MarkerAnimationListener(MapsActivity act, android.location.Location loc, LatLng ll, com.google.android.gms.maps.model.Marker m) {
        activity = act;
        location = loc;
        latLng = ll;
        marker = m;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator animation) {
        float valueFraction = animation.getAnimatedFraction();

        //set new coordinates
        double latChange = location.getLatitude() - latLng.latitude;
        double latPart = latChange * valueFraction;
        double commandLatitude = latLng.latitude + latPart;

        //take the shorter way across the 180th meridian
        double deltaLongitude = location.getLongitude() - latLng.longitude;
        if (Math.abs(deltaLongitude) > 180) {
            // Example: going from 179 to -179 gives a raw delta of -358; adding 360 makes it 2, so
            // at fraction 0.5 the longitude is 180, which LatLng wraps to -180.
            deltaLongitude -= (Math.signum(deltaLongitude) * 360);
        }
        double lonChange = deltaLongitude;
        double lonPart = lonChange * valueFraction;
        double commandLongitude = latLng.longitude + lonPart;

        marker.setPosition(new LatLng(commandLatitude, commandLongitude));
        // Rotation is not interpolated; the marker takes the final bearing on the first frame.
        marker.setRotation(location.getBearing());
    }
}
