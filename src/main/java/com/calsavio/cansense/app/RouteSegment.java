/*
 * Holds one route leg: its start and end ids, coordinates and names, plus the stop count,
 * distance, duration and a label. The constructor fills every field, and each field can be
 * replaced later through a setter.
 */
package com.calsavio.cansense.app;

import com.google.android.gms.maps.model.LatLng;

public class RouteSegment {
    /**
     * A route segment between a start and an end point.
     */
    private long startId, endId;
    private LatLng startPoint, endPoint;
    private String startName, endName;
    private int stops;
    private double distance;
    private int duration;
    private String label;

    /**
     * Stores each argument as given, without checks, so a null point or name stays null until a
     * caller uses it.
     */
    public RouteSegment (long startId, long endId, LatLng startPoint,
                LatLng endPoint, String startName, String endName, int stops,
                double distance, int duration, String label) {
        this.startId = startId;
        this.endId = endId;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.startName = startName;
        this.endName = endName;
        this.stops = stops;
        this.distance = distance;
        this.duration = duration;
        this.label = label;
    }

    /**
     * Plain accessors: each setter overwrites one field, and nothing recomputes distance, stops or
     * duration when an end point changes.
     */
    public long getStartId () { return startId; }
    public void setDistance (double d) { this.distance = d; }
    public void setStops (int s) { this.stops = s; }
    public void setStartId (long s) { this.startId = s; }
    public void setStartPoint (LatLng s) { this.startPoint = s; }
    public void setStartName (String s) { this.startName = s; }
    public long getEndId () { return endId; }
    public void setDuration (int d) { this.duration = d; }
    public void setEndId (long e) { this.endId = e; }
    public void setEndPoint (LatLng e) { this.endPoint = e; }
    public void setEndName (String e) { this.endName = e; }
    public LatLng getStartPoint () { return startPoint; }
    public void setLabel (String l) { this.label = l; }
    public LatLng getEndPoint () { return endPoint; }
    public String getStartName () { return startName; }
    public String getEndName () { return endName; }
    public int getStops () { return stops; }
    public double getDistance () { return distance; }
    public int getDuration () { return duration; }
}
