/*
 * A nearby stop's code and its distance as text, as kept in and read back from the nearby stop
 * list.
 */
package com.calsavio.cansense.app;

/**
 * A stop as the nearby list stores it (StationPrefs' nearby bus stops, read back with Gson): its
 * code and its distance as text. The price is kept for lists that carry one; the nearby bus-stop
 * list does not, so there it stays null.
 */
public class BusStop {
    final String code;
    final String distance;
    /**
     * No code here sets price; it holds a value only if the stored data read back with Gson
     * carries one.
     */
    private String price;

    BusStop(String code, String distance) {
        this.code = code;
        this.distance = distance;
    }

    public String getCode() {
        return code;
    }

    public String getDistance() {
        return distance;
    }

    public String getPrice() {
        return price;
    }
}
