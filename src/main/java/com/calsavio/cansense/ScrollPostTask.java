package com.calsavio.cansense;

import android.support.design.widget.Snackbar;

import java.util.Date;

/**
 * Runs on the handler's thread once data is ready, and either refreshes and scrolls the stop list
 * or handles the error.
 */
class ScrollPostTask implements Runnable {
    final ScrollWaitTask task;

    ScrollPostTask(ScrollWaitTask wait) {
        task = wait;
    }

    @Override
    public void run() {
        // Clears the flag first, so the next wait task blocks until the next load marks the data
        // ready again.
        task.owner.activity.tripState.setDataReady(false);
        if (!task.owner.activity.tripState.hasError()) {
            task.owner.activity.populateBusList(task.owner.activity.busService.getStops());
            task.owner.activity.busAdapter.notifyDataSetChanged();
            // Scrolls to the position given when the group was expanded, flush with the top, over
            // 500 ms.
            task.owner.activity.busList.smoothScrollToPositionFromTop(task.position, 0, 500);
            task.owner.activity.locationTracker.setLastUpdate(new Date());
            task.owner.activity.refreshLayout.setRefreshing(false);
        } else {
            task.owner.activity.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
            task.owner.activity.stopClusters.clearItems();
            task.owner.activity.stopClusters.cluster();
            Snackbar.make(task.owner.activity.rootLayout, R.string.error_701, Snackbar.LENGTH_LONG).show();
        }
    }
}
