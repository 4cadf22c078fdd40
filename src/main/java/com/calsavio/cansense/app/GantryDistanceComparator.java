/*
 * Orders Gantry objects by their distance strings: each is parsed, scaled by ten and truncated, so
 * "12.34" and "4.5" become 123 and 45 and compare as 78.
 */
package com.calsavio.cansense.app;

import java.util.Comparator;

class GantryDistanceComparator implements Comparator {
    final GantryLiteActivity activity;

    GantryDistanceComparator(GantryLiteActivity activity) {
        this.activity = activity;
    }

    public int compareDistance(Gantry c1, Gantry c2) {
        return (int) (Double.parseDouble(c1.getDistance()) * 10) - (int) (Double.parseDouble(c2.getDistance()) * 10);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareDistance(((Gantry) a), ((Gantry) b));
    }
}
