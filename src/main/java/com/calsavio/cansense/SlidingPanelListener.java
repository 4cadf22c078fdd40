package com.calsavio.cansense;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Sliding up panel listener
 */
class SlidingPanelListener implements SlidingUpPanelLayout.PanelSlideListener {

    private final MapsActivity activity;
    SlidingPanelListener(MapsActivity mapsActivity) {

        activity = mapsActivity;
    }

    /**
     * Nothing is done while the panel is dragged; all work happens on state changes.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

        // resets the map state when the panel is collapsed
        if (newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {

            activity.map.setPadding(0, 0, 0, 0);
            activity.mapSettings.setZoomControlsEnabled(true);

            if (activity.selectedMarker != null) {
                activity.selectedMarker.hideInfoWindow();
            }

            if (activity.busMarker != null) {
                activity.busMarker.remove();
            }

            activity.stopClusters.clearItems();
            activity.stopClusters.cluster();

            // resets arrivals data
            if(activity.busGroups.size()!=0){

                // Reset only when bus markers exist.
                activity.busAdapter.clearGroups();
                activity.busAdapter.notifyDataSetChanged();
            }
        }

        // changes bottom padding of map. accommodates panel peekheight
        else if (newState.equals(SlidingUpPanelLayout.PanelState.ANCHORED)) {
            activity.updateMapPadding();
        }

        // removes bus arrivals search job on every state change
        // Runs after either branch, for every new state, dragging and expanded included.
        activity.removeBusArrivalsJob(MapsActivity.BUS_REFRESH_JOB);
    }
}
