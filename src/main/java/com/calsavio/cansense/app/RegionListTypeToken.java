package com.calsavio.cansense.app;

/**
 * Supplies the type that RegionPrefs.getCurRegionDetails uses when reading a stored BusStop.
 */
class RegionListTypeToken extends com.google.gson.reflect.TypeToken<BusStop> {
  final RegionPrefs owner;

  RegionListTypeToken(RegionPrefs owner) {
    this.owner = owner;
  }
}
