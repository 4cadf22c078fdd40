/*
 * Blocks its thread, polling tripState.isMapReady every 5 ms. An interrupt is only printed, so
 * only the flag ends the wait before ReadyRunnable is posted.
 */
package com.calsavio.cansense;

class WaitForReadyTask implements Runnable {
    final MapsActivity activity;

    WaitForReadyTask(MapsActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        while (!activity.tripState.isMapReady()) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException ix) {
                ix.printStackTrace();
            }
        }
        //continue on the UI thread
        activity.handler.post(new ReadyRunnable(this));
    }
}
