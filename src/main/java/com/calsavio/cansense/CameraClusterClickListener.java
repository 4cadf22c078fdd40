package com.calsavio.cansense;

import com.calsavio.cansense.app.MapMarker;

/**
 * Hands any clicked cluster to activity.onClusterClick and always returns true.
 */
class CameraClusterClickListener implements com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<MapMarker> {
    final MapsActivity activity;

    CameraClusterClickListener(MapsActivity context) {
        activity = context;
    }

    @Override
    public boolean onClusterClick(com.google.maps.android.clustering.Cluster<MapMarker> cluster) {
        activity.onClusterClick(cluster);
        return true;
    }
}
