/*
 * After an earlier camera animation finishes, moves the camera to the stored position at zoom 15,
 * reading the tracker's bearing at that moment; a cancelled animation leaves the camera where it
 * is.
 */
package com.calsavio.cansense;

import com.google.android.gms.maps.model.LatLng;

class LocationCameraCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    final MapsActivity activity;
    final LatLng latLng;

    LocationCameraCallback(MapsActivity act, LatLng ll) {
        activity = act;
        latLng = ll;
    }

    @Override
    public void onFinish() {
        MapsActivity.moveCameraTo(activity, latLng, 15, activity.locationTracker.getBearing(), 30);
    }

    @Override
    public void onCancel() { }
}
