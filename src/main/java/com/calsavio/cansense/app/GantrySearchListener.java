package com.calsavio.cansense.app;

import android.support.v7.widget.gb;

class GantrySearchListener implements gb {
    final GantryLiteActivity activity;

    GantrySearchListener(GantryLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(String query) {
        // Does nothing with the query and returns false.
        return false;
    }

    @Override
    public boolean b(String query) {
        // filter the gantry list with the query
        activity.filterGantries(query);
        return true;
    }
}
