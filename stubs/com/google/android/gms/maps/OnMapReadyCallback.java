/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps is left out: its MapView needs
 * the Google Play services app). Own code, written from the callers.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
