package com.calsavio.cansense;

import android.support.design.widget.Snackbar;

/**
 * Fills the bus list from the loaded stops and shows it, or reports no data or an error.
 */
class StopPostTask implements Runnable {
    final StopWaitTask task;

    StopPostTask(StopWaitTask wait) {
        task = wait;
    }

    @Override
    public void run() {
        task.activity.tripState.setDataReady(false);
        if (!task.activity.tripState.hasError()) {
            // The list is filled before the empty check, so isEmpty sees this load.
            task.activity.populateBusList(task.activity.busService.getStops());
            if (!task.activity.tripState.isEmpty()) {
                task.activity.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED);
                task.activity.busList.setAdapter(task.activity.busAdapter);
                task.activity.busList.expandGroup(0);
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
