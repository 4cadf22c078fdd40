/*
 * Orders pump stations by ascending parsed distance; a non-numeric distance string makes
 * Double.parseDouble throw.
 */
package com.calsavio.cansense.app;

import java.util.Comparator;

/**
 * Custom Comparator to compare the nearest station as ordered by distance
 */
class PumpDistanceComparator implements Comparator<PumpStation> {
  final PumpStnLiteActivity activity;

  PumpDistanceComparator(PumpStnLiteActivity activity) {
    this.activity = activity;
  }

  public int compareDistance(PumpStation lhs, PumpStation rhs) {
    // Scaling by 10 and truncating compares in tenths: "1.25" and "1.19" give 12 and 11, so the
    // result is 1.
    return (int)(Double.parseDouble(lhs.getDistance()) * 10) -
      (int)(Double.parseDouble(rhs.getDistance()) * 10);
  }

  @Override
  public int compare(PumpStation lhs, PumpStation rhs) {
    return compareDistance(lhs, rhs);
  }
}
