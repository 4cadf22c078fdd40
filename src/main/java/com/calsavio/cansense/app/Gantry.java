/*
 * One charging ERP gantry's row in the gantry list, with its rate for a chosen vehicle type and
 * the time that rate starts. All values are fixed at construction and only read afterwards.
 */
package com.calsavio.cansense.app;

import com.google.android.gms.maps.model.LatLng;

/**
 * A charging ERP gantry in the gantry list: number, name, rate for the chosen vehicle type, the
 * time the rate starts, road type, position and distance in km as text.
 */
public class Gantry {
    /**
     * A drawable resource id for the row's icon.
     */
    private int logoResId;
    /**
     * The gantry's number, shown as its identifier.
     */
    private int id;
    private String name;
    private String price;
    private String startTime;
    private String roadType;
    private String vehicleType;
    private LatLng latLng;
    private String distance;

    /**
     * Leaves strings and latLng null and numbers 0, with no way to set them later.
     */
    public Gantry() {
    }

    public Gantry(int logoResId, int id, String name, String price, String startTime, String roadType,
                  String vehicleType, LatLng latLng, String distance) {
        this.logoResId = logoResId;
        this.id = id;
        this.name = name;
        this.price = price;
        this.startTime = startTime;
        this.roadType = roadType;
        this.vehicleType = vehicleType;
        this.latLng = latLng;
        this.distance = distance;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The time the listed rate applies from. */
    public String getStartTime() {
        return startTime;
    }

    /** The rate for the chosen vehicle type. */
    public String getPrice() {
        return price;
    }

    /** The vehicle type the rate is for. */
    public String getVehicleType() {
        return vehicleType;
    }

    public String getRoadType() {
        return roadType;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getDistance() {
        return distance;
    }
}
