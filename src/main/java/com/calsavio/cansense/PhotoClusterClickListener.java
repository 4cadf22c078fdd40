package com.calsavio.cansense;

import com.calsavio.cansense.app.MapMarker;

/**
 * Hands any clicked cluster to activity.onClusterClick and always returns true.
 */
class PhotoClusterClickListener implements com.google.maps.android.a.f<MapMarker> {
    final MapsActivity activity;

    PhotoClusterClickListener(MapsActivity context) {
        activity = context;
    }

    @Override
    public boolean a(com.google.maps.android.a.a_2<MapMarker> cluster) {
        activity.onClusterClick(cluster);
        return true;
    }
}
