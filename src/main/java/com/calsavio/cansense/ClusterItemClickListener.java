/*
 * Passes each clicked cluster to the activity's onClusterClick and returns true, which tells the
 * cluster manager the click has been handled.
 */
package com.calsavio.cansense;

import com.calsavio.cansense.app.MapMarker;

class ClusterItemClickListener implements com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<MapMarker> {
    final MapsActivity activity;

    ClusterItemClickListener(MapsActivity act) {
        activity = act;
    }

    @Override
    public boolean onClusterClick(com.google.maps.android.clustering.Cluster<MapMarker> cluster) {
        this.activity.onClusterClick(cluster);
        return true;
    }
}
