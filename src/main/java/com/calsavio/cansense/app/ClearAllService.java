/*
 * A started, unbound service that reacts to the app's task being removed. It cancels driving
 * notification 22, and if the shared client is connected it removes activity recognition updates
 * and disconnects it. It then stops itself. START_STICKY asks the system to recreate the service
 * if it is killed.
 */
package com.calsavio.cansense.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;

import com.calsavio.cansense.MainActivity;

public class ClearAllService extends Service{

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Cancel driving notification
        NotificationManagerCompat.from(this).cancel(22);

        if (MainActivity.googleApiClient != null && MainActivity.googleApiClient.isConnected()) {
            // Stop activity recognition updates and disconnect the client
            com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(MainActivity.googleApiClient, MainActivity.getActivityRecognitionIntent(this, 11));

            MainActivity.googleApiClient.disconnect();
        }
        stopSelf();
    }
}
