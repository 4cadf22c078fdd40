package com.calsavio.cansense;

import android.support.design.widget.Snackbar;

import java.util.Date;

/**
 * Shows the loaded bus list, a no-data message, or the error state, depending on trip state.
 */
class LoadPostTask implements Runnable {
    final LoadWaitTask task;

    LoadPostTask(LoadWaitTask wait) {
        task = wait;
    }

    @Override
    public void run() {
        // Reset before use, so a later wait task does not see this load as ready.
        task.activity.tripState.setDataReady(false);
        if (!task.activity.tripState.hasError()) {
            // Empty data only shows the no_bus_data message; the panel and list are not touched.
            if (!task.activity.tripState.isEmpty()) {
                task.activity.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED);
                task.activity.busList.setAdapter(task.activity.busAdapter);
                // Opens the first group so results are visible without a tap.
                task.activity.busList.expandGroup(0);
                task.activity.locationTracker.setLastUpdate(new Date());
                task.activity.refreshLayout.setRefreshing(false);
            } else {
                Snackbar.make(task.activity.rootLayout, R.string.no_bus_data, Snackbar.LENGTH_LONG).show();
            }
        } else {
            task.activity.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
            task.activity.stopClusters.clearItems();
            task.activity.stopClusters.cluster();
            Snackbar.make(task.activity.rootLayout, R.string.error_701, Snackbar.LENGTH_LONG).show();
        }

    }
}
