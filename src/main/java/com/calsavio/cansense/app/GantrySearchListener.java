/*
 * Feeds every change of the search text straight into the activity's gantry filter.
 */
package com.calsavio.cansense.app;

import android.support.v7.widget.SearchView;

class GantrySearchListener implements SearchView.OnQueryTextListener {
    final GantryLiteActivity activity;

    GantrySearchListener(GantryLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its default action on submit.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // filter the gantry list with the query
        activity.filterGantries(query);
        return true;
    }
}
