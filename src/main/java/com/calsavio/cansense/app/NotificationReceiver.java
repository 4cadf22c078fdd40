/*
 * Receives the delete broadcast from the driving notification. Only id 33 is acted on. For that
 * id, if the shared client is connected, activity recognition updates are removed and the client
 * is disconnected.
 */
package com.calsavio.cansense.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calsavio.cansense.MainActivity;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras must not be null. When the key is absent, getInt returns 0, which matches
        // nothing.
        int dismissedNotificationId = intent.getExtras().getInt("NotificationDismissedID");

        if(dismissedNotificationId==33){
            // Driving notification dismissed: stop activity recognition updates
            if (MainActivity.googleApiClient != null && MainActivity.googleApiClient.isConnected()){
                com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(MainActivity.googleApiClient, MainActivity.getActivityRecognitionIntent(context, 11));

                MainActivity.googleApiClient.disconnect();
            }
        }
    }
}
