/*
 * Stand-in for Google Maps' VisibleRegion: the part of the world the map view shows.
 * Own code, written from the callers.
 */
package com.google.android.gms.maps.model;

/**
 * Holds only the bounds, unlike Google Maps, which also gives the four corner points.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
