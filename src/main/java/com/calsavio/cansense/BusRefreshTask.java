/*
 * Posted on MapsActivity's handler to refresh the tracked stop's arrivals: it marks the fetch to
 * be skipped, asks for arrivals without a dialog, and waits for the data on a new thread.
 */
package com.calsavio.cansense;

/**
 * The periodic refresh of the tracked stop's arrivals (MapsActivity.BUS_REFRESH_JOB). The reply
 * reopens the list at its first group without fetching again, and schedules the next refresh.
 */
class BusRefreshTask implements Runnable {
    final MapsActivity activity;

    BusRefreshTask(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The skip flag is set before the request is queued.
        activity.tripState.setSkipFetch(true);
        activity.fetchBuses(false);
        new Thread(new DataWaitRunnable(activity)).start();
    }
}
