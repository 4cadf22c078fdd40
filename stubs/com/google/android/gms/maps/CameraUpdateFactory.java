/*
 * Stand-in for Google Maps' CameraUpdateFactory. Own code, written from the callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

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

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(GoogleMap map) {
                return position;
            }
        });
    }

    /** Centres the bounds and zooms so that they fit the view, less the padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(GoogleMap map) {
                CameraPosition now = map.getCameraPosition();
                // A view that is not yet laid out still gets a size of 1 here, whereas the real
                // map throws IllegalStateException for this update before layout.
                double width = Math.max(1, map.getProjection().getWidth() - 2 * padding);
                double height = Math.max(1, map.getProjection().getHeight() - 2 * padding);
                double density = map.getProjection().getDensity();
                double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
                double spanY = Projection.mercatorY(bounds.southwest) - Projection.mercatorY(bounds.northeast);
                double zoomX = spanX > 0 ? log2(width / (256 * density * spanX)) : 21;
                double zoomY = spanY > 0 ? log2(height / (256 * density * spanY)) : 21;
                return new CameraPosition(bounds.getCenter(), (float) Math.min(21, Math.min(zoomX, zoomY)),
                        now.tilt, now.bearing);
            }
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
