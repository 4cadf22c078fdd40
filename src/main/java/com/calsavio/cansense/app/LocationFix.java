/*
 * Holds one location sample together with its timing and satellite details as mutable fields. Each
 * of the twelve fields has its own getter and setter, and the constructor takes them in
 * declaration order. No value is checked or converted, and the Location and Date objects are
 * stored and returned as the same references, so changes made through them by a caller are seen by
 * every holder.
 */
package com.calsavio.cansense.app;

import android.location.Location;

import java.util.Date;

public class LocationFix {

    private long startTime;
    private long endTime;
    private int satellites;
    private int fixType;
    private long duration;
    private long interval;
    private long lastUpdate;
    private long timestamp;
    private Location location;
    private float speed;
    private Date date;
    private Location previousLocation;

    /**
     * Arguments run in field order, so the several long time values here, such as startTime,
     * endTime, duration, interval, lastUpdate and timestamp, are easy to swap by mistake without
     * any compile error.
     */
    public LocationFix(long startTime, long endTime, int satellites, int fixType, long duration, long interval, long lastUpdate, long timestamp, Location location, float speed, Date date, Location previousLocation) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.satellites = satellites;
        this.fixType = fixType;
        this.duration = duration;
        this.interval = interval;
        this.lastUpdate = lastUpdate;
        this.timestamp = timestamp;
        this.location = location;
        this.speed = speed;
        this.date = date;
        this.previousLocation = previousLocation;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Accepts null; getLocation then returns null.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setFixType(int fixType) {
        this.fixType = fixType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Kept apart from location so a caller can compare two samples; nothing here works out speed
     * from them.
     */
    public void setPreviousLocation(Location previousLocation) {
        this.previousLocation = previousLocation;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFixType() {
        return fixType;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getDuration() {
        return duration;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getInterval() {
        return interval;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Location getLocation() {
        return location;
    }

    public float getSpeed() {
        return speed;
    }

    public Date getDate() {
        return date;
    }

    public Location getPreviousLocation() {
        return previousLocation;
    }
}
