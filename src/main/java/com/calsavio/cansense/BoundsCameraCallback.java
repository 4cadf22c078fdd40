package com.calsavio.cansense;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

class BoundsCameraCallback implements com.google.android.gms.maps.m {
    final MapsActivity activity;
    final LatLngBounds bounds;

    BoundsCameraCallback(MapsActivity act, LatLngBounds b) {
        activity = act;
        bounds = b;
    }

    /**
     * Moves the camera to the point bounds.b() gives, using the tracker's current bearing; b()
     * does nothing.
     */
    @Override
    public void a() {
        LatLng target = bounds.b();
        MapsActivity.moveCameraTo(activity, target, 14, activity.locationTracker.getBearing(), 30);
    }

    @Override
    public void b() { }
}
