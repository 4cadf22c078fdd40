package com.calsavio.cansense;

import java.util.ArrayList;

/**
 * Subclassing fixes ArrayList<BusStop> as the supertype's type argument, readable at run time.
 */
class RouteListToken extends com.google.gson.reflect.TypeToken<ArrayList<com.calsavio.cansense.app.BusStop>> {
    final MapsActivity activity;

    RouteListToken(MapsActivity context) {
        activity = context;
    }
}
