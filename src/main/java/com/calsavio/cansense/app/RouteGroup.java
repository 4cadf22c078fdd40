package com.calsavio.cansense.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of route items grouped under a route.
 */
public class RouteGroup {

    /**
     * The route header.
     */
    public RouteHeader header;

    /**
     * The route items.
     */
    public final List<BusArrival> items = new ArrayList<>();

    /**
     * Creates an instance of {@link RouteGroup}.
     * @param header The route that heads the group.
     */
    public RouteGroup(RouteHeader header) {
        // The header is not checked for null and stays replaceable. Items always start empty.
        this.header = header;
    }
}
