package com.calsavio.cansense;

/**
 * Background wait for the first load; the UI work happens in LoadPostTask on the handler.
 */
class LoadWaitTask implements Runnable {
    final MapsActivity activity;

    LoadWaitTask(MapsActivity context) {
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
        activity.handler.post(new LoadPostTask(this));
    }
}
