package com.calsavio.cansense.app;

import android.support.v7.widget.SearchView;

/**
 * Only onQueryTextChange acts: it filters the activity's stations and returns true.
 * onQueryTextSubmit ignores its text and returns false.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
  final PumpStnLiteActivity activity;

  SearchQueryListener(PumpStnLiteActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onQueryTextSubmit(String newText) {
    return false;
  }

  @Override
  public boolean onQueryTextChange(String query) {
    activity.filterStations(query);
    return true;
  }
}
