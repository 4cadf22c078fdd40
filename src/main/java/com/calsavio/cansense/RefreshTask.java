package com.calsavio.cansense;

class RefreshTask implements Runnable {
    final MapsActivity activity;

    RefreshTask(MapsActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        activity.refreshTraffic();
        // The adapter is refreshed only while the panel is anchored; the refresh spinner is always
        // stopped.
        if (activity.slidingPanel.getPanelState().equals(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED)) {
            activity.busAdapter.notifyDataSetChanged();
        }
        activity.refreshLayout.setRefreshing(false);
    }
}
