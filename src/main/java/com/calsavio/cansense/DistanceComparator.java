/*
 * Orders BusStop objects by distance, parsing each stop's distance text as a number.
 */
package com.calsavio.cansense;

import com.calsavio.cansense.app.BusStop;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final MapsActivity activity;

    DistanceComparator(MapsActivity activity) {
        this.activity = activity;
    }

    public int compareDistance(BusStop s0, BusStop s1) {
        // Scaling by 10 and truncating compares whole tenths. For example, 1.23 and 1.27 both
        // become 12 and compare equal, while 2.5 and 3.5 give 25 - 35 = -10. Non-numeric text
        // makes parseDouble throw NumberFormatException.
        double a = Double.parseDouble(s0.getDistance()) * 10.0d;
        double b = Double.parseDouble(s1.getDistance()) * 10.0d;
        return (int) a - ((int) b);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareDistance((BusStop) o1, (BusStop) o2);
    }
}
