/*
 * Runs on the handler's thread once DataWaitRunnable sees the bus request done, and shows the
 * outcome. On success it tracks arrivals for busService's current stop and, if data exists,
 * anchors the sliding panel, sets the bus adapter and expands the first group. On failure it
 * collapses the panel, clears and reclusters the stop markers, and shows the error_701 message.
 */
package com.calsavio.cansense;

import android.support.design.widget.Snackbar;

class UiUpdateRunnable implements Runnable {
    final DataWaitRunnable runnable;

    UiUpdateRunnable(DataWaitRunnable r) {
        this.runnable = r;
    }

    @Override
    public void run() {
        // Resetting done first means a DataWaitRunnable started later waits for a new reply
        // instead of passing straight through.
        this.runnable.activity.tripState.setBusRequestDone(false);
        if (!this.runnable.activity.tripState.isBusRequestFailed()) {
            MapsActivity.trackBusArrivals(this.runnable.activity, this.runnable.activity.busService.getBusStopCode());
            if (!this.runnable.activity.tripState.isBusDataEmpty()) {
                this.runnable.activity.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED);
                this.runnable.activity.busList.setAdapter(this.runnable.activity.busAdapter);
                this.runnable.activity.busList.expandGroup(0);
                return;
            }
            Snackbar.make(this.runnable.activity.rootLayout, R.string.no_bus_data, Snackbar.LENGTH_LONG).show();
            return;
        }
        this.runnable.activity.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
        this.runnable.activity.stopClusters.clearItems();
        this.runnable.activity.stopClusters.cluster();
        Snackbar.make(this.runnable.activity.rootLayout, R.string.error_701, Snackbar.LENGTH_LONG).show();
    }
}
