/*
 * Stand-in for Google Maps' TileProvider: supplies overlay tiles (the heat map implements it).
 * Own code, written from the callers.
 */
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
