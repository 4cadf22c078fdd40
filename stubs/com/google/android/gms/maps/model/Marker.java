/*
 * Stand-in for Google Maps' Marker: a point on the map that keeps its options and can be moved,
 * shown, hidden and removed. Own code, written from the callers.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final Runnable changed;
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private float rotation;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; {@code owner} is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed.run();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void showInfoWindow() {
        // Other markers' info windows stay open here, whereas the real map shows only one at a
        // time.
        infoWindowShown = true;
        changed.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        changed.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
