package com.calsavio.cansense;

import com.calsavio.cansense.app.PointClusterRenderer;

/**
 * Keeps clustering of all six marker layers in step with the camera.
 */
class CameraIdleListener implements com.google.android.gms.maps.GoogleMap.OnCameraIdleListener {
    final MapsActivity activity;
    final PointClusterRenderer alertClusters;
    final PointClusterRenderer carparkClusters;
    final PointClusterRenderer hawkerClusters;
    final PointClusterRenderer kioskClusters;
    final PointClusterRenderer stopClusters;
    final PointClusterRenderer trafficClusters;

    CameraIdleListener(MapsActivity activity, PointClusterRenderer trafficClusters, PointClusterRenderer kioskClusters, PointClusterRenderer hawkerClusters, PointClusterRenderer carparkClusters, PointClusterRenderer alertClusters, PointClusterRenderer stopClusters) {
        this.activity = activity;
        this.trafficClusters = trafficClusters;
        this.kioskClusters = kioskClusters;
        this.hawkerClusters = hawkerClusters;
        this.carparkClusters = carparkClusters;
        this.alertClusters = alertClusters;
        this.stopClusters = stopClusters;
    }

    /**
     * At a value of 15.0 or more, every layer shows single markers; below it, for example at 14.9,
     * every layer clusters again.
     */
    @Override
    public void onCameraIdle() {
        // Clustering is turned off once the camera is zoomed in close enough
        if (this.activity.map.getCameraPosition().zoom >= 15.0f) {
            this.trafficClusters.setClusteringEnabled(false);
            this.kioskClusters.setClusteringEnabled(false);
            this.hawkerClusters.setClusteringEnabled(false);
            this.carparkClusters.setClusteringEnabled(false);
            this.alertClusters.setClusteringEnabled(false);
            this.stopClusters.setClusteringEnabled(false);
        } else {
            this.trafficClusters.setClusteringEnabled(true);
            this.kioskClusters.setClusteringEnabled(true);
            this.hawkerClusters.setClusteringEnabled(true);
            this.carparkClusters.setClusteringEnabled(true);
            this.alertClusters.setClusteringEnabled(true);
            this.stopClusters.setClusteringEnabled(true);
        }
        // The six calls on the activity's own cluster fields run after the flags are set, on every
        // idle, whichever branch was taken.
        this.activity.trafficClusters.onCameraIdle();
        this.activity.kioskClusters.onCameraIdle();
        this.activity.hawkerClusters.onCameraIdle();
        this.activity.carparkClusters.onCameraIdle();
        this.activity.alertClusters.onCameraIdle();
        this.activity.stopClusters.onCameraIdle();
    }
}
