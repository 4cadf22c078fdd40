package com.calsavio.cansense.app;

import android.view.View;
import android.widget.AbsListView;

/**
 * Resets the map of a pump station row when the row is moved to the scrap heap.
 */
class ScrapHeapListener implements AbsListView.RecyclerListener {
  final PumpStnLiteActivity activity;

  ScrapHeapListener(PumpStnLiteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMovedToScrapHeap(View view) {
    // The tag is the PumpRowHolder set by PumpListAdapter. A row whose map has not been assigned
    // yet is left untouched.
    PumpRowHolder mapHolder = (PumpRowHolder)view.getTag();
    if(mapHolder != null && mapHolder.map != null) {
      mapHolder.map.clear();
      mapHolder.map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NONE);
    }
  }
}
