/*
 * Adds a stop header's display fields to a BusStop: the stop code and distance go to BusStop's
 * constructor, and the rest are kept here in final fields.
 */
package com.calsavio.cansense.app;

import com.google.android.gms.maps.model.LatLng;

/**
 * A nearby bus stop heading its group of services in the bus list: icon, stop code, road, stop
 * name, position and walking distance in metres.
 */
public class RouteHeader extends BusStop {
    private final int logoRes;
    private final String road;
    private final String name;
    private final LatLng latLng;

    public RouteHeader(int logoRes, String stopCode, String road, String name, LatLng latLng, String distance) {
        super(stopCode, distance);
        this.logoRes = logoRes;
        this.road = road;
        this.name = name;
        this.latLng = latLng;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public String getStopCode() {
        // Reads the code field inherited from BusStop, which the constructor filled from stopCode.
        return code;
    }

    public String getRoad() {
        return road;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
