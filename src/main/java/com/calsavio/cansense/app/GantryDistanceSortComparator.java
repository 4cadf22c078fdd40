/*
 * Sorts Gantry objects nearest first by parsing their distance strings, multiplying by ten and
 * truncating; distances within the same tenth, like "3.21" and "3.29", compare equal.
 */
package com.calsavio.cansense.app;

import java.util.Comparator;

class GantryDistanceSortComparator implements Comparator {
    final GantryLiteActivity activity;

    GantryDistanceSortComparator(GantryLiteActivity activity) {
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
