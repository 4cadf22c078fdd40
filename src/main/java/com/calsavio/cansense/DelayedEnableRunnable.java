package com.calsavio.cansense;

import android.support.v7.app.AppCompatDelegate;

/**
 * Turns the local night mode on when enabled, otherwise off.
 */
class DelayedEnableRunnable implements Runnable{

    private final MainActivity activity;
    private final boolean enable;

    DelayedEnableRunnable(MainActivity mainActivity, boolean enableComponent) {

        activity = mainActivity;
        enable = enableComponent;
    }

    @Override
    public void run() {

        // The flag is fixed at construction, so each instance always sets the same mode.
        if (enable){

            activity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else{

            activity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

    }
}
