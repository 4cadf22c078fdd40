package com.calsavio.cansense.app;

import android.support.v7.widget.gb;

/**
 * Only b acts: it filters the activity's stations and returns true. a ignores its text and returns
 * false.
 */
class SearchQueryListener implements gb {
  final PumpStnLiteActivity activity;

  SearchQueryListener(PumpStnLiteActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean a(String newText) {
    return false;
  }

  @Override
  public boolean b(String query) {
    activity.filterStations(query);
    return true;
  }
}
