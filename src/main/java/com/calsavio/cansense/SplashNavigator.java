/*
 * Runnable for the splash screen. When run, it opens MainActivity and finishes the splash, so Back
 * does not return to it.
 */
package com.calsavio.cansense;

import android.content.Intent;

class SplashNavigator implements Runnable {
    final SplashScreen activity;
    SplashNavigator(SplashScreen splashScreen) {
        activity = splashScreen;
    }

    @Override
    public void run() {
        Intent dashboardActivity = new Intent(activity, MainActivity.class);
        activity.startActivity(dashboardActivity);
        activity.finish();
    }
}
