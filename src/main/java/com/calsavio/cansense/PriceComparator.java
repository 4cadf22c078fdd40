package com.calsavio.cansense;

import com.calsavio.cansense.app.BusStop;

import java.util.Comparator;

/**
 * Orders stops by price as parsed from the price string, rounded down to tenths.
 */
class PriceComparator implements Comparator {
    final MapsActivity activity;

    PriceComparator(MapsActivity context) {
        activity = context;
    }

    public int comparePrice(BusStop lhs, BusStop rhs) {
        // Both prices are scaled by 10 and truncated, e.g. "3.45" gives 34 and "3.41" also gives
        // 34, so they compare equal.
        return (int)(Double.parseDouble(lhs.getPrice()) * 10) - (int)(Double.parseDouble(rhs.getPrice()) * 10);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return comparePrice((BusStop)lhs, (BusStop)rhs);
    }
}
