/*
 * Turns activity recognition results into a one-off driving prompt. Each result intent is handled
 * on the IntentService worker thread. The probable activities are scanned, and an IN_VEHICLE entry
 * with confidence of at least 85 posts a high-priority notification under id 22. Tapping the
 * notification opens MapsActivity in a new task, and swiping it away broadcasts id 33 to
 * NotificationReceiver. After posting, updates are removed through the static
 * MainActivity.googleApiClient, which this class shares with ClearAllService and
 * NotificationReceiver.
 */
package com.calsavio.cansense.app;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.calsavio.cansense.MainActivity;
import com.calsavio.cansense.MapsActivity;
import com.calsavio.cansense.R;
import com.google.android.gms.location.ActivityRecognitionResult;

import java.util.List;

public class ActivityRecognitionService extends IntentService {

    /**
     * IntentService needs a name for its worker thread, and the system builds the service through
     * this no-argument constructor.
     */
    public ActivityRecognitionService(){
        super("ActivityRecognitionService");
    }

    /**
     * CLEAR_TASK together with NEW_TASK starts the map as the root of a fresh task. The current
     * time, cut to an int, serves as the request code, so each notification gets a separate
     * PendingIntent.
     */
    private PendingIntent createMapPendingIntent(Context context){
        Intent mapIntent = new Intent(context, MapsActivity.class);
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(this, (int) System.currentTimeMillis(),mapIntent, 0);
    }

    private PendingIntent createDismissPendingIntent(Context context, int id){
        // Broadcast to NotificationReceiver when the user dismisses the notification
        Intent dismissIntent = new Intent(context, NotificationReceiver.class);
        // The extra key and the value 33 are the ones NotificationReceiver reads and checks.
        dismissIntent.putExtra("NotificationDismissedID", id);
        // The id also serves as the broadcast's request code.
        return PendingIntent.getBroadcast(this, id, dismissIntent, 0);
    }

    /**
     * Acts only when the shared client exists and is connected. Updates are removed before the
     * disconnect because the removal call takes that client. The pending intent comes from
     * MainActivity.getActivityRecognitionIntent with code 11, the same call the other two classes
     * use.
     */
    private void stopActivityUpdates() {
        if (MainActivity.googleApiClient != null && MainActivity.googleApiClient.isConnected()) {
            com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(MainActivity.googleApiClient, MainActivity.getActivityRecognitionIntent(this, 11));
            MainActivity.googleApiClient.disconnect();
        }
    }

    /**
     * Every other activity type is ignored. A second qualifying entry in the same list would post
     * again under id 22, replacing the first notification.
     */
    private void handleDetectedActivities(List<com.google.android.gms.location.DetectedActivity> probableActivities) {
        for (com.google.android.gms.location.DetectedActivity activity : probableActivities) {
            switch (activity.getType()) {
                case com.google.android.gms.location.DetectedActivity.IN_VEHICLE: {
                    // Only entries with getConfidence() of at least 85 raise the prompt. Notification id 22 is
                    // the one ClearAllService cancels.
                    if (activity.getConfidence() >= 85) {
                        // Create notification upon detecting activity
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                .setTicker("You have a new notification!")
                                .setSmallIcon(R.drawable.cs_logo_white)
                                .setContentTitle("Are you driving?")
                                .setContentText("Tap to launch map or clear to ignore.")
                                .setContentIntent(createMapPendingIntent(this))
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setDefaults(NotificationCompat.DEFAULT_ALL)
                                .setDeleteIntent(createDismissPendingIntent(this, 33))
                                .setAutoCancel(true);

                        // Fire the notification
                        NotificationManagerCompat.from(this).notify(22, notificationBuilder.build());

                        // Stops further results from arriving, so the prompt is not raised again
                        // until updates are requested anew.
                        stopActivityUpdates();
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents that carry no recognition result are skipped.
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            List<com.google.android.gms.location.DetectedActivity> probableActivities = result.getProbableActivities();
            handleDetectedActivities(probableActivities);
        }
    }
}
