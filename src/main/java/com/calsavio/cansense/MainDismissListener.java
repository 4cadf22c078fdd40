/*
 * Checks both MainActivity caches once. If both are up to date it hides the progress dialog;
 * otherwise it requests whichever is outdated, passing true.
 */
package com.calsavio.cansense;

import com.calsavio.cansense.app.UrlConstants;

/**
 * Runs once the map data downloads have had their time. The traffic and speed-band data complete
 * the sync, and their replies close the progress dialog and open the map; when both are already
 * up to date there is nothing left to wait for and the dialog closes now.
 */
class MainDismissListener implements Runnable {
    private final MainActivity activity;

    MainDismissListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        // Checked first, so the dialog closes only when neither fetch below will run.
        if (activity.trafficCache.isUpdated() && activity.speedBandPrefs.isUpdated()) {
            activity.hideProgress();
        }
        if (!activity.trafficCache.isUpdated()) {
            activity.fetchTrafficUpdates(UrlConstants.chooseMirror(UrlConstants.TRAFFIC_URL,
                    UrlConstants.TRAFFIC_URL_2, UrlConstants.TRAFFIC_URL_3), true);
        }
        if (!activity.speedBandPrefs.isUpdated()) {
            // The speed-band URL is passed as it stands; no mirror is chosen for it.
            activity.fetchTrafficUpdates(UrlConstants.SPEED_BAND_URL, true);
        }
    }
}
