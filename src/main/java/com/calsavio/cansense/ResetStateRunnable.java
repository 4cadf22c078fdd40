/*
 * Posted by WaitForFlagTask once the map is ready; clears the scoring-done flag and then fetches
 * map data.
 */
package com.calsavio.cansense;

class ResetStateRunnable implements Runnable {
    final WaitForFlagTask task;

    ResetStateRunnable(WaitForFlagTask wff) {
        task = wff;
    }

    @Override
    public void run() {
        task.activity.tripState.setScoringDone(false);
        task.activity.fetchMapData();
    }
}
