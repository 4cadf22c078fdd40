package com.calsavio.cansense;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

class BoundsCameraCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    final MapsActivity activity;
    final LatLngBounds bounds;

    BoundsCameraCallback(MapsActivity act, LatLngBounds b) {
        activity = act;
        bounds = b;
    }

    /**
     * Moves the camera to the point bounds.getCenter() gives, using the tracker's current bearing;
     * onCancel does nothing.
     */
    @Override
    public void onFinish() {
        LatLng target = bounds.getCenter();
        MapsActivity.moveCameraTo(activity, target, 14, activity.locationTracker.getBearing(), 30);
    }

    @Override
    public void onCancel() { }
}
