package com.calsavio.cansense.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

/**
 * PumpRowHolder allows for obtaining the holders View widget identified by the layout ID
 */
class PumpRowHolder implements com.google.android.gms.maps.OnMapReadyCallback {
  final PumpStnLiteActivity activity;
  MapView mapView;
  TextView nameView;
  TextView addressView;
  ImageView logoView;
  TextView distanceView;
  /**
   * Stays null until the map callback stores it. The adapter and ScrapHeapListener both check for
   * null before using it.
   */
  com.google.android.gms.maps.GoogleMap map;

  PumpRowHolder(PumpStnLiteActivity activity) {
    this.activity = activity;
  }

  /**
   * Prepares the map view of the row and requests its map
   */
  public void initMap() {
    if(mapView != null) {
      mapView.onCreate(null);
      mapView.getMapAsync(this);
    }
  }

  /**
   * Keeps the ready map, focuses it on the station shown in the row and
   * sets a MapClickNavigator as its click listener.
   */
  @Override
  public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
    com.google.android.gms.maps.MapsInitializer.initialize(activity.getApplicationContext());
    map = googleMap;

    // The tag stays null until the adapter binds a station to this row. In that case focusing is
    // left to the adapter.
    PumpStation pump = (PumpStation)mapView.getTag();
    if(pump != null)
      PumpStnLiteActivity.focusStation(map, pump);

    map.getUiSettings().setMapToolbarEnabled(false);
    // One navigator per map. It reads the station from the tag at click time, so rebinding the row
    // needs no new listener.
    MapClickNavigator navigator = new MapClickNavigator(this);
    map.setOnMapClickListener(navigator);
  }
}
