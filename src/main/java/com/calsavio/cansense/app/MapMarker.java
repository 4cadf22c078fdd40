/*
 * Holds one map point for the Google Maps clustering library: a fixed position, a title, a snippet
 * and an icon resource id, all set once in the constructor. The clustering code reads getPosition,
 * and each call to getIcon turns the stored drawable id into a new marker bitmap descriptor.
 */
package com.calsavio.cansense.app;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapMarker implements ClusterItem {
    private final String title;
    private final String snippet;
    private final int markerType;
    private final LatLng position;

    public MapMarker(double lat, double lon, String title, String snippet, int markerType) {
        position = new LatLng(lat, lon);
        this.title = title;
        this.snippet = snippet;
        this.markerType = markerType;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public com.google.android.gms.maps.model.BitmapDescriptor getIcon() {
        return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(markerType);
    }
}
