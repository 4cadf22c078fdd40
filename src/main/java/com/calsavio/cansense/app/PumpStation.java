/*
 * Holds one row of the station list; there are no setters, so only the six-argument constructor
 * gives the fields values, and each getter returns its field exactly as stored.
 */
package com.calsavio.cansense.app;

import com.google.android.gms.maps.model.LatLng;

/**
 * A petrol station in the station list: brand and its logo, name, address, position and distance
 * in km as text.
 */
public class PumpStation {
    private int logoResId;
    private String brand;
    private String name;
    private String address;
    private LatLng latLng;
    private String distance;

    /**
     * Leaves logoResId at 0 and every other field null, and nothing can set them later, so every
     * getter on such an instance returns 0 or null.
     */
    public PumpStation() {
    }

    public PumpStation(int logoResId, String brand, String name, String address, LatLng latLng, String distance) {
        this.logoResId = logoResId;
        this.brand = brand;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.distance = distance;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getDistance() {
        return distance;
    }
}
