/*
 * Schedules the app's alarms again after the phone finishes booting.
 */
package com.calsavio.cansense.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a reboot, so they are scheduled again once the phone has started.
 * AlarmReceiver.scheduleAlarms enables this receiver the first time it runs.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new AlarmReceiver().scheduleAlarms(context);
        }
    }
}
