package com.calsavio.cansense;

import android.support.design.widget.Snackbar;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

/**
 * Applies a finished route load: anchors the panel, refreshes the list and focuses the selected
 * stop on the map.
 */
class RouteLoadPostTask implements Runnable {
    final RouteLoadWaitTask task;

    RouteLoadPostTask(RouteLoadWaitTask wait) {
        task = wait;
    }

    @Override
    public void run() {
        // Cleared before anything else, so the next load has to set it again.
        task.activity.tripState.setDataReady(false);
        if (!task.activity.tripState.hasError()) {
            task.activity.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED);
            // Grouped data needs the adapter set again and group 0 opened; otherwise a change
            // notification is enough.
            if (task.activity.tripState.isGrouped()) {
                task.activity.busList.setAdapter(task.activity.busAdapter);
                task.activity.busList.expandGroup(0);
            } else {
                task.activity.busAdapter.notifyDataSetChanged();
            }
            // A selected group of -1 means no stop is selected, so nothing is scrolled or zoomed.
            if (task.activity.busService.getSelectedGroup() != -1) {
                task.activity.busList.smoothScrollToPositionFromTop(task.activity.busService.getSelectedGroup(), 0, 500);
                task.activity.busMarker = task.activity.mapOverlays.showBusArrival(task.activity.busService.getSelectedStopCode(), task.activity.busService.getServiceNo());
                LatLng center = MapsActivity.getCenterLatLng(task.activity, 15);
                // Zooming and showing the bus's info need both the bus marker and a center at zoom
                // 15.
                if (task.activity.busMarker != null && center != null) {
                    task.activity.zoomToBounds(task.activity.busMarker.getPosition(), center);
                    task.activity.setBusInfoVisible(true);
                }
            }
            task.activity.locationTracker.setLastUpdate(new Date());
            task.activity.refreshLayout.setRefreshing(false);
        } else {
            task.activity.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
            task.activity.stopClusters.clearItems();
            task.activity.stopClusters.cluster();
            Snackbar.make(task.activity.rootLayout, R.string.error_701, Snackbar.LENGTH_LONG).show();
        }
    }
}
