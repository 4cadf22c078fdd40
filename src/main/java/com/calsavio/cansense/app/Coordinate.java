/*
 * Holds a latitude and longitude pair, built from two doubles or from comma-separated text.
 */
package com.calsavio.cansense.app;

public class Coordinate {
    private double latitude;
    private double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Expects "lat,lon" text; without a comma, indexing [1] throws, and non-numeric parts make
     * Double.parseDouble throw NumberFormatException.
     */
    public Coordinate(String string) {
        this.latitude = Double.parseDouble(string.split(",")[0]);
        this.longitude = Double.parseDouble(string.split(",")[1]);
    }

    public double getLongitude() {
        return this.longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }
}
