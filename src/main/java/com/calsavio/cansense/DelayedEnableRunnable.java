package com.calsavio.cansense;

/**
 * Passes mode 2 when enabled, otherwise mode 1.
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

        // The flag is fixed at construction, so each instance always passes the same mode.
        if (enable){

            activity.getDelegate().setLocalNightMode(2);
        }
        else{

            activity.getDelegate().setLocalNightMode(1);
        }

    }
}
