package com.calsavio.cansense;

import java.util.TimerTask;

/**
 * Marks a zoom as pending only when the zoom level is above 20; 20 itself does not count.
 */
class ZoomCheckTimerTask extends TimerTask {
    final MapsActivity activity;

    ZoomCheckTimerTask(MapsActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        if (activity.tripInfo.getZoomLevel() > 20) {
            activity.tripState.setZoomPending(true);
        }
    }
}
