/*
 * Blocks its thread by polling tripState every 5 ms until the bus request is marked done. It then
 * posts a UiUpdateRunnable to the activity's handler, so the result is shown on that handler's
 * thread.
 */
package com.calsavio.cansense;

class DataWaitRunnable implements Runnable {
    final MapsActivity activity;

    DataWaitRunnable(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wait until the bus arrival request has finished
        while (!this.activity.tripState.isBusRequestDone()) {
            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.activity.handler.post(new UiUpdateRunnable(this));
    }
}
