/*
 * Stand-in for Google Maps' Projection: Web Mercator between the camera and the view's pixels,
 * 256 density-independent pixels per world at zoom 0. Own code, written from the callers.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    private double worldSize() {
        return 256 * density * Math.pow(2, camera.zoom);
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    float getDensity() {
        return density;
    }

    /** The point's Mercator y, 0 at the top of the world and 1 at the bottom. */
    static double mercatorY(LatLng p) {
        return y(p);
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * Tilt and bearing are ignored here, unlike the real projection.
     */
    public Point toScreenLocation(LatLng location) {
        double world = worldSize();
        return new Point((int) Math.round(width / 2.0 + (x(location) - x(camera.target)) * world),
                (int) Math.round(height / 2.0 + (y(location) - y(camera.target)) * world));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize();
        double wx = x(camera.target) + (point.x - width / 2.0) / world;
        double wy = y(camera.target) + (point.y - height / 2.0) / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
