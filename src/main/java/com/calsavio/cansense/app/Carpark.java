/*
 * A carpark's row in the carpark list. Most values come from the constructor; lots and rates have
 * setters so live data can replace them later.
 */
package com.calsavio.cansense.app;

import com.google.android.gms.maps.model.LatLng;

/**
 * A carpark in the carpark list: category and its icon, name, free lots (-1 when unknown),
 * address, today's rates, position and distance in km as text. Live data replaces lots and rates.
 */
public class Carpark {
    private int logoResource;
    private String category;
    private String name;
    /**
     * Free lots, or -1 when unknown, so anything showing the count has to treat negatives apart.
     */
    private int lots;
    private String description;
    private String rates;
    private LatLng latLng;
    private String distance;

    /**
     * Leaves every field unset, latLng included.
     */
    public Carpark() {
    }

    public Carpark(int logoResource, String category, String name, int lots, String description, String rates,
                   LatLng latLng, String distance) {
        this.logoResource = logoResource;
        this.category = category;
        this.name = name;
        this.lots = lots;
        this.description = description;
        this.rates = rates;
        this.latLng = latLng;
        this.distance = distance;
    }

    public int getLogoResource() {
        return logoResource;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getAvailableLots() {
        return lots;
    }

    public void setLots(int lots) {
        this.lots = lots;
    }

    public String getDescription() {
        return description;
    }

    public String getRates() {
        return rates;
    }

    public void setRates(String rates) {
        this.rates = rates;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /** Where navigation goes: the carpark's position as "latitude,longitude". */
    public String getLocation() {
        // Position (1.3, 103.8) gives "1.3,103.8". latLng must be set; after the empty constructor
        // it is null and this call throws.
        return latLng.latitude + "," + latLng.longitude;
    }

    public String getDistance() {
        return distance;
    }
}
