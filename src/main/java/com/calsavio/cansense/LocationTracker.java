/*
 * Holds the map screen's latest GPS fix, shared by the location callbacks, the wait threads and
 * the timer tasks. Only the fix is volatile. MapsActivity sets the estimation mode on each fix and
 * when GPS is lost.
 */
package com.calsavio.cansense;

import android.location.Location;

import java.util.Date;

/**
 * The last location fix on the map screen, the heading it gives, how the position is being
 * estimated (0 from GPS fixes, 1 carried on from the last fix while GPS is lost in a tunnel), and
 * when the bus list was last brought up to date.
 */
class LocationTracker {
    private volatile Location lastLocation;
    private int estimationMode;
    private Date lastUpdate;

    Location getLastLocation() {
        return lastLocation;
    }

    void setLastLocation(Location location) {
        lastLocation = location;
    }

    /** The heading of the last fix, or north (0) without one. */
    float getBearing() {
        // The volatile field is read once into a local, so a write from another thread between the
        // null check and the read cannot give a null.
        Location location = lastLocation;
        return location != null && location.hasBearing() ? location.getBearing() : 0;
    }

    void setEstimationMode(int mode) {
        estimationMode = mode;
    }

    void setLastUpdate(Date date) {
        lastUpdate = date;
    }
}
