/*
 * Holds a trip's start and end times and places, its fix count, and the map's zoom. start resets
 * them for a new trip, and addPoint is called for each fix after it.
 */
package com.calsavio.cansense;

import com.google.android.gms.maps.model.LatLng;

/**
 * When and where the trip started and ended, how many fixes it has, the postal code being
 * navigated to and the map's zoom.
 */
class TripInfo {
    private long startTime;
    private long endTime;
    private String startPlace;
    private String endPlace;
    private LatLng endPosition;
    private int pointCount;
    private String postalCode;
    private float zoomLevel;

    /** A new trip starts now, in the given place (its region's name). */
    void start(long time, String place) {
        startTime = time;
        // Until a fix arrives the trip ends where and when it started, so a trip with no fixes has
        // zero length.
        endTime = time;
        startPlace = place;
        endPlace = place;
        // The count restarts with each trip; nothing else here resets it.
        pointCount = 0;
    }

    /** One more fix of the trip, taken at time in place. */
    void addPoint(long time, String place) {
        pointCount++;
        endTime = time;
        if (place != null) {
            // A trip started with no known place takes its first known place as its start.
            if (startPlace == null) {
                startPlace = place;
            }
            // Fixes with no place leave the last known end place in place.
            endPlace = place;
        }
    }

    long getStartTime() {
        return startTime;
    }

    long getEndTime() {
        return endTime;
    }

    void setEndTime(long time) {
        endTime = time;
    }

    String getStartPlace() {
        return startPlace;
    }

    String getEndPlace() {
        return endPlace;
    }

    void setEndPosition(LatLng position) {
        endPosition = position;
    }

    /** Stored in the trip's "mode" column. */
    int getPointCount() {
        return pointCount;
    }

    void setPostalCode(String code) {
        postalCode = code;
    }

    float getZoomLevel() {
        return zoomLevel;
    }

    void setZoomLevel(float zoom) {
        zoomLevel = zoom;
    }
}
