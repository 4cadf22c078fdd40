package com.calsavio.cansense;

import android.widget.FrameLayout;

import com.calsavio.cansense.app.BusStop;
import com.calsavio.cansense.app.MapMarker;
import com.calsavio.cansense.app.MapOverlayManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;

import java.util.List;

/**
 * The map screen's overlays under the names its listeners use: the info layer (incidents,
 * carparks, gantries, cameras), the camera layer (traffic camera photos and congestion), the
 * carparks near a point, and the position of a stop's bus.
 */
class MapOverlays extends MapOverlayManager {
    private final MapsActivity activity;

    MapOverlays(MapsActivity activity, GoogleMap map, FrameLayout container,
                ClusterManager<MapMarker> incidents, ClusterManager<MapMarker> petrol,
                ClusterManager<MapMarker> cameras, ClusterManager<MapMarker> carparks,
                ClusterManager<MapMarker> taxis, ClusterManager<MapMarker> busStops) {
        super(activity, map, container, incidents, petrol, cameras, carparks, taxis, busStops);
        this.activity = activity;
    }

    void setCenter(LatLng center) {
        setLocation(center);
    }

    void drawInfoLayer() {
        loadTrafficLayers();
        activity.tripState.setInfoLayerDrawn(true);
    }

    void showErpRates() {
        drawInfoLayer();
    }

    void drawCameraLayer() {
        loadTrafficCameras();
        activity.tripState.setCameraLayerDrawn(true);
    }

    void showCarparks() {
        loadCarparks();
    }

    /** Draws the bus of the service asked for at the stop with that code, and returns its marker. */
    Marker findMarker(List<BusStop> stops, String code) {
        return showBusArrival(code, activity.busService.getServiceNo());
    }
}
