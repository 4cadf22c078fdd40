package com.calsavio.cansense;

import com.calsavio.cansense.app.MapMarker;

/*
    Event listener callback for when user clicks a cluster.
 */
class ClusterClickListener implements com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<MapMarker> {
    final MapsActivity activity;

    ClusterClickListener(MapsActivity act) {
        activity = act;
    }

    /**
     * Hands the cluster to activity.onClusterClick and always returns true; nothing else happens
     * here.
     */
    @Override
    public boolean onClusterClick(com.google.maps.android.clustering.Cluster<MapMarker> cluster) {
        this.activity.onClusterClick(cluster);
        return true;
    }
}
