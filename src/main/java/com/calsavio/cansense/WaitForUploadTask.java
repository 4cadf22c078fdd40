/*
 * Blocks its thread, polling tripState.isScoringDone every 50 ms. The score response and error
 * listeners both set that flag, even after a JSON failure, and then TripSummaryRunnable is posted.
 */
package com.calsavio.cansense;

class WaitForUploadTask implements Runnable {
    final MapsActivity activity;

    WaitForUploadTask(MapsActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        while (!activity.tripState.isScoringDone()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ix) {
                ix.printStackTrace();
            }
        }

        //continue on the UI thread
        activity.handler.post(new TripSummaryRunnable(this));
    }
}
