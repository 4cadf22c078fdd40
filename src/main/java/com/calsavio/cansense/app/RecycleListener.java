/*
 * Resets the map of a gantry list row when the list moves that row to its scrap heap for reuse. It
 * finds the row's GantryRowHolder in the view's tag and acts only when that holder's map has
 * finished loading.
 */
package com.calsavio.cansense.app;

import android.view.View;
import android.widget.AbsListView;

class RecycleListener implements AbsListView.RecyclerListener {

    final GantryLiteActivity activity;

    RecycleListener(GantryLiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

        // Views without a holder tag give null and are left untouched.
        GantryRowHolder holder = (GantryRowHolder) view.getTag();

        if (holder != null && holder.googleMap != null) {

            // Reset the map of the recycled row before it is reused.
            holder.googleMap.clear();
            // Clearing removes the markers of the old gantry, so the next gantry bound to this row
            // does not appear beside them.
            holder.googleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NONE);
        }
    }
}
