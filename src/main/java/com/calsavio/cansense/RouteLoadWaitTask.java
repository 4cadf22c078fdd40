package com.calsavio.cansense;

/**
 * Background wait for a route load; polls every 5 ms, then posts RouteLoadPostTask.
 */
class RouteLoadWaitTask implements Runnable {
    final MapsActivity activity;

    RouteLoadWaitTask(MapsActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        while (!activity.tripState.isDataReady()) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.handler.post(new RouteLoadPostTask(this));
    }
}
