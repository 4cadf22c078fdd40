/*
 * Adds up a trip's driving figures from its stream of location fixes. start sets the clock, then
 * add is called for each consecutive pair of fixes in order, and each call extends totals for
 * time, distance, idling, braking, speeding, highway, tunnel and speed bands. TripFigures reads
 * the package-private fields directly, and the getters give the values the trip's log stores.
 */
package com.calsavio.cansense;

import android.location.Location;

/**
 * What a trip's location fixes add up to. Each getter returns what the trip's log column it fills
 * holds (named beside it).
 */
class TripCounters {
    /** Below this speed (m/s) the car counts as standing. */
    static final double STANDING_SPEED = 1.0;
    /** A deceleration of at least this much (m/s^2) counts as a hard brake. */
    static final double HARD_BRAKE = 3.0;
    /** Speed limits (km/h) on and off highways. */
    static final double HIGHWAY_LIMIT = 90;
    static final double ROAD_LIMIT = 60;

    private long startTime;
    private long endTime;
    double seconds;
    double distance;
    double idleSeconds;
    int stops;
    int hardBrakes;
    int highwayHardBrakes;
    double maxDeceleration;
    double maxSpeed;
    double speedingSeconds;
    double highwaySeconds;
    double highwayDistance;
    double highwaySpeedingSeconds;
    double highwayMaxSpeed;
    double roadMaxSpeed;
    double tunnelSeconds;
    final double[] bandSeconds = new double[6];
    /**
     * Speed of the previous stretch in m/s, or -1 before the first stretch, so the first stretch
     * counts neither a stop nor a deceleration.
     */
    private double lastSpeed = -1;

    void start(long time) {
        startTime = time;
        endTime = time;
    }

    /** Adds the stretch from previous to current, driven on a highway or in a tunnel or not. */
    void add(Location previous, Location current, boolean onHighway, boolean inTunnel) {
        double dt = (current.getTime() - previous.getTime()) / 1000.0;
        endTime = current.getTime();
        // endTime has already moved, so duplicate or out-of-order fixes still stretch the duration
        // but add no time, distance or counts.
        if (dt <= 0) {
            return;
        }
        double metres = previous.distanceTo(current);
        // Without a reported speed it is derived from the stretch: 50 m in 5 s gives 10 m/s, which
        // is 36 km/h.
        double speed = current.hasSpeed() ? current.getSpeed() : metres / dt;
        double kmh = speed * 3.6;
        seconds += dt;
        distance += metres;
        if (speed < STANDING_SPEED) {
            idleSeconds += dt;
            // A stop counts only when moving turns into standing, so a long stand is one stop
            // however many fixes it spans.
            if (lastSpeed >= STANDING_SPEED) {
                stops++;
            }
        }
        if (lastSpeed >= 0) {
            // For example 15 m/s falling to 9 m/s over 2 s gives 3 m/s^2, which reaches HARD_BRAKE
            // and counts; a speed rise gives a negative value that never raises the maximum.
            double deceleration = (lastSpeed - speed) / dt;
            maxDeceleration = Math.max(maxDeceleration, deceleration);
            if (deceleration >= HARD_BRAKE) {
                hardBrakes++;
                if (onHighway) {
                    highwayHardBrakes++;
                }
            }
        }
        lastSpeed = speed;
        maxSpeed = Math.max(maxSpeed, kmh);
        // Speeding means strictly above the limit, so exactly 60 km/h off highways is not
        // speeding.
        boolean speeding = kmh > (onHighway ? HIGHWAY_LIMIT : ROAD_LIMIT);
        if (speeding) {
            speedingSeconds += dt;
        }
        if (onHighway) {
            highwaySeconds += dt;
            highwayDistance += metres;
            highwayMaxSpeed = Math.max(highwayMaxSpeed, kmh);
            if (speeding) {
                highwaySpeedingSeconds += dt;
            }
        } else {
            roadMaxSpeed = Math.max(roadMaxSpeed, kmh);
        }
        if (inTunnel) {
            tunnelSeconds += dt;
        }
        if (speed >= STANDING_SPEED) {
            // The band is kmh / 20 truncated and capped at 5: 45 km/h gives 2 (40 to 60 km/h) and
            // 130 km/h gives 5; standing stretches fall in no band.
            bandSeconds[(int) Math.min(5, kmh / 20)] += dt;
        }
    }

    /** dur: milliseconds from the first fix to the last. */
    long getDuration() {
        return endTime - startTime;
    }

    /** durIdle: seconds standing. */
    double getIdleTime() {
        return idleSeconds;
    }

    /** stCnt: times the car came to a stand. */
    int getStopCount() {
        return stops;
    }

    /** hdCnt: hard brakes. */
    int getHardBrakeCount() {
        return hardBrakes;
    }

    /** speed20: seconds moving below 20 km/h. */
    int getSpeed20Seconds() {
        // The band's seconds are truncated, so 19.9 s reads as 19.
        return (int) bandSeconds[0];
    }

    /** speed40: seconds at 20 to 40 km/h. */
    int getSpeed40Seconds() {
        return (int) bandSeconds[1];
    }

    /** speed60: seconds at 40 to 60 km/h. */
    int getSpeed60Seconds() {
        return (int) bandSeconds[2];
    }

    /** speed80: seconds at 60 to 80 km/h. */
    int getSpeed80Seconds() {
        return (int) bandSeconds[3];
    }

    /** speed100: seconds at 80 to 100 km/h. */
    int getSpeed100Seconds() {
        return (int) bandSeconds[4];
    }

    /** speed100m: seconds above 100 km/h. */
    int getSpeedOver100Seconds() {
        return (int) bandSeconds[5];
    }

    /** distHw: metres on highways. */
    double getHighwayDistance() {
        return highwayDistance;
    }

    /** hdHwCnt: hard brakes on highways. */
    int getHighwayHardBrakeCount() {
        return highwayHardBrakes;
    }

    /** durHw: seconds on highways. */
    double getHighwayTime() {
        return highwaySeconds;
    }

    /** durTu: milliseconds in tunnels. */
    long getTunnelTime() {
        // Seconds become milliseconds, truncated: 12.3456 s gives 12345.
        return (long) (tunnelSeconds * 1000);
    }
}
