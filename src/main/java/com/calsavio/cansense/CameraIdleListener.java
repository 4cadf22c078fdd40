/*
 * Runs each time the map camera stops moving. It switches clustering off on all six renderers held
 * here when zoom is at least 15, and on below that. It then forwards onCameraIdle to the
 * activity's six cluster fields. The switches go to the renderers given at construction, while the
 * idle calls go to the activity's fields of the same names.
 */
package com.calsavio.cansense;

import com.calsavio.cansense.app.PointClusterRenderer;

class CameraIdleListener implements com.google.android.gms.maps.GoogleMap.OnCameraIdleListener {
    final MapsActivity activity;
    final PointClusterRenderer taxiClusters;
    final PointClusterRenderer carparkClusters;
    final PointClusterRenderer cameraClusters;
    final PointClusterRenderer petrolClusters;
    final PointClusterRenderer stopClusters;
    final PointClusterRenderer trafficClusters;

    /**
     * The parameter order differs from the field order. Callers must pass traffic, petrol, camera,
     * carpark, taxi, then stop renderers.
     */
    CameraIdleListener(MapsActivity activity, PointClusterRenderer trafficClusters, PointClusterRenderer petrolClusters, PointClusterRenderer cameraClusters, PointClusterRenderer carparkClusters, PointClusterRenderer taxiClusters, PointClusterRenderer stopClusters) {
        this.activity = activity;
        this.trafficClusters = trafficClusters;
        this.petrolClusters = petrolClusters;
        this.cameraClusters = cameraClusters;
        this.carparkClusters = carparkClusters;
        this.taxiClusters = taxiClusters;
        this.stopClusters = stopClusters;
    }

    @Override
    public void onCameraIdle() {
        // Clustering is turned off once the camera is zoomed in close enough
        if (this.activity.map.getCameraPosition().zoom >= 15.0f) {
            this.trafficClusters.setClusteringEnabled(false);
            this.petrolClusters.setClusteringEnabled(false);
            this.cameraClusters.setClusteringEnabled(false);
            this.carparkClusters.setClusteringEnabled(false);
            this.taxiClusters.setClusteringEnabled(false);
            this.stopClusters.setClusteringEnabled(false);
        } else {
            this.trafficClusters.setClusteringEnabled(true);
            this.petrolClusters.setClusteringEnabled(true);
            this.cameraClusters.setClusteringEnabled(true);
            this.carparkClusters.setClusteringEnabled(true);
            this.taxiClusters.setClusteringEnabled(true);
            this.stopClusters.setClusteringEnabled(true);
        }
        // Forwarding comes only after all six switches are set, so every idle call happens under
        // the same zoom rule.
        this.activity.trafficClusters.onCameraIdle();
        this.activity.petrolClusters.onCameraIdle();
        this.activity.cameraClusters.onCameraIdle();
        this.activity.carparkClusters.onCameraIdle();
        this.activity.taxiClusters.onCameraIdle();
        this.activity.stopClusters.onCameraIdle();
    }
}
