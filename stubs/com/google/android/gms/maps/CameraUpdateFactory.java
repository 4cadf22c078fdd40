/*
 * Stand-in for Google Maps' CameraUpdateFactory. Own code, written from the callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(GoogleMap map) {
                CameraPosition now = map.getCameraPosition();
                return new CameraPosition(latLng, zoom, now.tilt, now.bearing);
            }
        });
    }
}
