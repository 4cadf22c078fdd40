/*
 * Extends MapOverlayManager with the two draw calls behind MapsActivity's info and camera buttons.
 * Each loads its layer through the base class, then records in the activity's TripState that it
 * was drawn. MapsActivity.refreshTraffic clears both records, so a drawn flag stays true only
 * until the next traffic refresh.
 */
package com.calsavio.cansense;

import android.widget.FrameLayout;

import com.calsavio.cansense.app.MapMarker;
import com.calsavio.cansense.app.MapOverlayManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;

/**
 * The map screen's overlays, with its two layers that remember being drawn: the info layer
 * (incidents, carparks, gantries, cameras) and the camera layer (traffic camera photos and
 * congestion).
 */
class MapOverlays extends MapOverlayManager {
    private final MapsActivity activity;

    MapOverlays(MapsActivity activity, GoogleMap map, FrameLayout container,
                ClusterManager<MapMarker> incidents, ClusterManager<MapMarker> petrol,
                ClusterManager<MapMarker> cameras, ClusterManager<MapMarker> carparks,
                ClusterManager<MapMarker> taxis, ClusterManager<MapMarker> busStops) {
        // All six cluster managers and the container are passed to the base class, which draws
        // into them.
        super(activity, map, container, incidents, petrol, cameras, carparks, taxis, busStops);
        this.activity = activity;
    }

    void drawInfoLayer() {
        // The flag is set after loading, so it is true only once the layer's load call has
        // returned.
        loadTrafficLayers();
        activity.tripState.setInfoLayerDrawn(true);
    }

    void drawCameraLayer() {
        loadTrafficCameras();
        activity.tripState.setCameraLayerDrawn(true);
    }
}
