/*
 * Finds the bus list group for a tapped stop marker and expands it when busService is ready, then
 * clears the ready flag.
 */
package com.calsavio.cansense;

import com.calsavio.cansense.app.MapMarker;

class StopMarkerClickListener implements com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<MapMarker> {
    final MapsActivity activity;

    StopMarkerClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClusterItemClick(MapMarker marker) {
        // The stop code is the part of the title between parentheses
        String id = marker.getTitle().split("\\(")[1].split("\\)")[0];
        int i = this.activity.stops.size();
        for (int j = 0; j < i; j++) {
            // Once the first match clears the ready flag, later matches fail the check, so at most
            // one group expands per tap.
            if (this.activity.stops.get(j).getCode().equals(id) && this.activity.busService.isReady()) {
                this.activity.busList.expandGroup(j);
                this.activity.busService.setReady(false);
            }
        }
        // Returning false leaves the cluster manager's default marker click handling in place.
        return false;
    }
}
