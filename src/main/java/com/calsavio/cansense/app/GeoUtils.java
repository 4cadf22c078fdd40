/*
 * Measures distances between coordinates in metres and tests whether points fall inside a region's
 * outline or near a road section. The road test builds on the region test and adds a 30 m margin
 * around the outline's edges.
 */
package com.calsavio.cansense.app;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Distances on the WGS84 ellipsoid (in metres) and tests of points against regions.
 */
public class GeoUtils {
    /** How far from a road section's outline a point still counts as on that road. */
    private static final double ROAD_RADIUS_METRES = 30;

    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        // Location.distanceBetween writes the metres into result[0] as a float, which is widened
        // here.
        return result[0];
    }

    /** The distance in whole metres, rounded down. */
    public static long distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        // For example 152.9 m gives 152.
        return (long) distance(lat1, lng1, lat2, lng2);
    }

    /** The point halfway along the great circle between the two points. */
    public static LatLng midpoint(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLambda = Math.toRadians(lng2 - lng1);
        double bx = Math.cos(phi2) * Math.cos(dLambda);
        double by = Math.cos(phi2) * Math.sin(dLambda);
        double phi = Math.atan2(Math.sin(phi1) + Math.sin(phi2),
                Math.sqrt((Math.cos(phi1) + bx) * (Math.cos(phi1) + bx) + by * by));
        double lambda = Math.toRadians(lng1) + Math.atan2(by, Math.cos(phi1) + bx);
        // Both angles are taken on a sphere with atan2; the longitude is the first point's
        // longitude plus the offset, converted back to degrees.
        return new LatLng(Math.toDegrees(phi), Math.toDegrees(lambda));
    }

    /** Whether the point lies inside the region's outline (even-odd rule). */
    public static boolean isInRegion(Region region, Coordinate point) {
        List<Coordinate> ring = region.getCoordinates();
        boolean inside = false;
        // Edges run from ring[j] to ring[i], with j starting at the last point, so the closing
        // edge is tested without the ring repeating its first point. An empty ring gives false.
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            Coordinate a = ring.get(i);
            Coordinate b = ring.get(j);
            // Each edge the point's eastward ray... rather, each edge whose latitudes straddle the
            // point and whose crossing lies east of it flips inside. The straddle test also
            // ensures the two latitudes differ, so the division never divides by zero.
            if ((a.getLatitude() > point.getLatitude()) != (b.getLatitude() > point.getLatitude())
                    && point.getLongitude() < (b.getLongitude() - a.getLongitude())
                    * (point.getLatitude() - a.getLatitude()) / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Whether the point is on the road section: inside its outline or within the road radius of it. */
    public static boolean isWithinRadius(Region section, Coordinate point) {
        if (section == null) {
            return false;
        }
        if (isInRegion(section, point)) {
            return true;
        }
        List<Coordinate> ring = section.getCoordinates();
        // Only consecutive pairs are tested here, so the edge from the last point back to the
        // first counts only when the ring repeats its first point.
        for (int i = 0; i + 1 < ring.size(); i++) {
            if (distanceToSegment(point, ring.get(i), ring.get(i + 1)) <= ROAD_RADIUS_METRES) {
                return true;
            }
        }
        return false;
    }

    /** Metres from p to the segment a-b, on a local flat projection around p. */
    private static double distanceToSegment(Coordinate p, Coordinate a, Coordinate b) {
        double metresPerDegLat = 111320;
        // A degree of longitude shrinks with the cosine of the latitude, taken at p.
        double metresPerDegLng = 111320 * Math.cos(Math.toRadians(p.getLatitude()));
        double ax = (a.getLongitude() - p.getLongitude()) * metresPerDegLng;
        double ay = (a.getLatitude() - p.getLatitude()) * metresPerDegLat;
        double bx = (b.getLongitude() - p.getLongitude()) * metresPerDegLng;
        double by = (b.getLatitude() - p.getLatitude()) * metresPerDegLat;
        double dx = bx - ax;
        double dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        // t is the closest point's position along a-b, clamped to [0, 1] so the ends count; a
        // zero-length segment uses a.
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
        // For example, a 30 m west and 20 m north of p and b 30 m east and 20 m north give t = 0.5
        // and a distance of 20 m, which is inside ROAD_RADIUS_METRES.
        return Math.hypot(ax + t * dx, ay + t * dy);
    }
}
