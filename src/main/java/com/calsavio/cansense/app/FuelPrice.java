/*
 * One fuel grade's row on the fuel price screen, with grade, brand, logo and price as text.
 */
package com.calsavio.cansense.app;

/**
 * One fuel grade on the fuel price screen: grade name and type (e.g. "Regular" "92"), the brand
 * and its logo, and the price as text.
 */
public class FuelPrice {
    private String name;
    private String type;
    private int logo;
    private String brand;
    private String price;

    /**
     * Leaves all fields null and the logo 0, and no setters exist to fill them.
     */
    public FuelPrice() {
    }

    public FuelPrice(String name, String type, int logo, String brand, String price) {
        this.name = name;
        this.type = type;
        this.logo = logo;
        this.brand = brand;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getLogo() {
        return logo;
    }

    public String getBrand() {
        return brand;
    }

    public String getPrice() {
        return price;
    }
}
