package com.calsavio.cansense;

/**
 * Background wait for stop data; polls every 5 ms, then posts StopPostTask.
 */
class StopWaitTask implements Runnable {
    final MapsActivity activity;

    StopWaitTask(MapsActivity context) {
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
        activity.handler.post(new StopPostTask(this));
    }
}
