/*
 * Posted by WaitForReadyTask once the map is ready; starts the activity's map data fetch.
 */
package com.calsavio.cansense;

class ReadyRunnable implements Runnable {
    final WaitForReadyTask task;

    ReadyRunnable(WaitForReadyTask wnr) {
        task = wnr;
    }

    @Override
    public void run() {
        task.activity.fetchMapData();
    }
}
