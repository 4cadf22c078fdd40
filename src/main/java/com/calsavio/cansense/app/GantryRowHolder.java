/*
 * Holds the views of one gantry list row and receives its map once loading finishes. After initMap
 * starts the map, onMapReady stores the map, draws a marker for the gantry in the MapView's tag,
 * turns off the map toolbar and installs a click listener.
 */
package com.calsavio.cansense.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

class GantryRowHolder implements com.google.android.gms.maps.OnMapReadyCallback {

    MapView mapView;
    TextView nameView;
    TextView addressView;
    ImageView logoView;
    TextView distanceView;
    com.google.android.gms.maps.GoogleMap googleMap;
    final GantryLiteActivity activity;


    GantryRowHolder(GantryLiteActivity activity) {
        this.activity = activity;
    }

    /**
     * Initializes the row's MapView and registers this holder as its callback.
     */
    public void initMap() {

        // The MapView field must be set before this call, or the map is never started and
        // googleMap stays null.
        if (mapView != null) {
            mapView.onCreate(null);
            mapView.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

        com.google.android.gms.maps.MapsInitializer.initialize(activity.getApplicationContext());
        this.googleMap = googleMap;
        // The adapter may have rebound the row before the map was ready, so the tag holds the
        // gantry for the current position, or null if none is bound yet.
        Gantry gantry = (Gantry) mapView.getTag();

        if (gantry != null) {
            GantryLiteActivity.addGantryMarker(this.googleMap, gantry);
        }

        this.googleMap.getUiSettings().setMapToolbarEnabled(false);

        this.googleMap.setOnMapClickListener(new MapClickListener(this));

    }



}
