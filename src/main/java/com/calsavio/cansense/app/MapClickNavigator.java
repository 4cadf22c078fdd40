package com.calsavio.cansense.app;

import com.calsavio.cansense.R;
import com.google.android.gms.maps.model.LatLng;

/**
 * Launch the navigation when the user clicks on the map of a station row
 */
class MapClickNavigator implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
  final PumpRowHolder holder;

  MapClickNavigator(PumpRowHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onMapClick(LatLng point) {
    // Reads the tag at click time, so a recycled row navigates to the station it currently shows.
    // The tag must already be set. The activity finishes after announcing the route.
    PumpStation pump = (PumpStation)holder.mapView.getTag();
    holder.activity.openNavigation(pump.getAddress());
    holder.activity.locator.speak(holder.activity.getString(R.string.nav_route));
    holder.activity.finish();
  }
}
