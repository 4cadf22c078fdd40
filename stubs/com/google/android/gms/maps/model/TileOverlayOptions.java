/*
 * Stand-in for Google Maps' TileOverlayOptions. Own code, written from the callers.
 */
package com.google.android.gms.maps.model;

/**
 * Holds only the tile provider, unlike Google Maps' class, which also sets z-index, transparency
 * and visibility.
 */
public final class TileOverlayOptions {
    TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }
}
