package com.calsavio.cansense;

/**
 * Runs off the UI thread and waits for the trip data, then hands the list update to the activity's
 * handler.
 */
class ScrollWaitTask implements Runnable {
    final StopGroupExpandListener owner;
    final int position;

    ScrollWaitTask(StopGroupExpandListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        // Polls every 5 ms until the data is ready; an interrupt is only logged and polling
        // continues.
        while (!owner.activity.tripState.isDataReady()) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        owner.activity.handler.post(new ScrollPostTask(this));
    }
}
