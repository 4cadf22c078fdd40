/*
 * Collects a region's outline point by point: a builder calls addCoordinate in ring order, and
 * getCoordinates hands back that same list, so the outline's order is the order of those calls.
 * The other getters return the three text values fixed at construction.
 */
package com.calsavio.cansense.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A named region of the road network (a GeoJSON feature's class, name and section) and the ring
 * of points that outlines it. Gson stores and restores it as the current region.
 */
public class Region {
    private final String cls;
    private final String name;
    private final String section;
    private final List<Coordinate> coordinates = new ArrayList<>();

    public Region(String cls, String name, String section) {
        this.cls = cls;
        this.name = name;
        this.section = section;
    }

    public void addCoordinate(Coordinate coordinate) {
        coordinates.add(coordinate);
    }

    /**
     * Returns the internal list itself, so any change a caller makes to it changes this region's
     * outline.
     */
    public List<Coordinate> getCoordinates() {
        return coordinates;
    }

    /** The region's name, e.g. a planning area the bus stops are listed under. */
    public String getName() {
        return name;
    }

    /** A planning area (GeoJSON class "area") rather than a road section. */
    public boolean isArea() {
        // Calling equals on the literal keeps this false, rather than throwing, when cls is null.
        return "area".equals(cls);
    }

    /** The road section's code, e.g. "12-A" for section A of road 12. */
    public String getRouteCode() {
        return section;
    }
}
