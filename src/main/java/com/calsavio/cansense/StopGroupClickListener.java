/*
 * Handles taps on a stop's group header in the bus list. Tapping an expanded group hides the
 * selected marker's info window and collapses the group. Tapping a collapsed group works only
 * while busService is ready. It removes the bus marker, moves the camera to the stop, starts
 * tracking its arrivals, and expands the group. Finally it clears the ready flag, which the bus
 * arrival listeners set again.
 */
package com.calsavio.cansense;

import android.view.View;
import android.widget.ExpandableListView;

class StopGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MapsActivity activity;

    StopGroupClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Expansion is checked and changed at groupPosition modulo the stop count, while busGroups
        // is read at the raw position. With 4 stops, position 6 acts on group 2.
        if (parent.isGroupExpanded(groupPosition % this.activity.stops.size())) {
            if (this.activity.selectedMarker != null) {
                this.activity.selectedMarker.hideInfoWindow();
            }
            this.activity.busList.collapseGroup(groupPosition % this.activity.stops.size());
        } else if (this.activity.busService.isReady()) {
            if (this.activity.busMarker != null) {
                this.activity.busMarker.remove();
            }
            String stopCode = this.activity.busGroups.get(groupPosition).header.getCode();
            MapsActivity.moveCameraTo(this.activity, this.activity.busGroups.get(groupPosition).header.getLatLng(), 17, this.activity.locationTracker.getBearing(), 30);
            MapsActivity.trackBusArrivals(this.activity, stopCode);
            this.activity.busService.setBusStopCode(stopCode);
            this.activity.busList.expandGroup(groupPosition % this.activity.stops.size());
            this.activity.busService.setReady(false);
        }
        // Returning true consumes the click, so the list's own expand or collapse handling does
        // not also run.
        return true;
    }
}
