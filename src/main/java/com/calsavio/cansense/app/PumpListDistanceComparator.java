package com.calsavio.cansense.app;

import java.util.Comparator;

/**
 * Custom Comparator to compare the distance away for the list of pump stations
 * in the Pump Activity Lite
 */
class PumpListDistanceComparator implements Comparator<PumpStation> {
  final PumpStnLiteActivity activity;

  PumpListDistanceComparator(PumpStnLiteActivity activity) {
    this.activity = activity;
  }

  /**
   * Distances are compared in truncated tenths, so 0.31 and 0.39 both scale to 3 and count as
   * equal. Distance strings must parse as doubles.
   */
  public int compareDistance(PumpStation lhs, PumpStation rhs) {
    return (int)(Double.parseDouble(lhs.getDistance()) * 10) -
      (int)(Double.parseDouble(rhs.getDistance()) * 10);
  }

  @Override
  public int compare(PumpStation lhs, PumpStation rhs) {
    return compareDistance(lhs, rhs);
  }
}
