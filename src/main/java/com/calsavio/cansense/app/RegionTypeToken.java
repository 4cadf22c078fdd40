/*
 * Subclassing Gson's TypeToken with Region as its argument fixes the type so that getType can
 * report it at run time.
 */
package com.calsavio.cansense.app;

/**
 * Supplies the type that RegionPrefs.getCurRegionDetails uses when reading a stored Region.
 */
class RegionTypeToken extends com.google.gson.reflect.TypeToken<Region> {
  final RegionPrefs owner;

  RegionTypeToken(RegionPrefs owner) {
    this.owner = owner;
  }
}
