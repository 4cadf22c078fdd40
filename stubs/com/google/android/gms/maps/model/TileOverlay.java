/*
 * Stand-in for Google Maps' TileOverlay: an overlay drawn from a tile provider.
 * Own code, written from the callers.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> owner;
    private final TileProvider tileProvider;

    /** Made by GoogleMap.addTileOverlay; {@code owner} is the map's overlay list. */
    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.owner = owner;
        tileProvider = options.tileProvider;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public void remove() {
        owner.remove(this);
    }

    public void clearTileCache() {
        // tiles are asked of the provider whenever they are drawn; nothing is cached
    }
}
