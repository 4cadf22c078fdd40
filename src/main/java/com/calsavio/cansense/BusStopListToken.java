/*
 * Lets MapsActivity.showBusStops have Gson decode the stored nearby-stops JSON into BusStop
 * objects, not untyped maps.
 */
package com.calsavio.cansense;

import java.util.ArrayList;

/**
 * Subclassing fixes ArrayList<BusStop> as the supertype's type argument, readable at run time.
 */
class BusStopListToken extends com.google.gson.reflect.TypeToken<ArrayList<com.calsavio.cansense.app.BusStop>> {
    final MapsActivity activity;

    BusStopListToken(MapsActivity context) {
        activity = context;
    }
}
