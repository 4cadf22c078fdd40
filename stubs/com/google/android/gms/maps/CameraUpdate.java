/*
 * Stand-in for Google Maps' CameraUpdate: a change of camera, worked out against the map it is
 * applied to. Own code, written from the callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(GoogleMap map);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
