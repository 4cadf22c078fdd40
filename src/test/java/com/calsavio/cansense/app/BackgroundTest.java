/*
 * Checks the app's background work under Robolectric, with the Backend rule serving the app's
 * requests. A boot broadcast must schedule two alarms; firing them by request code starts the sync
 * service and posts a distance notification. An activity-recognition result must show the driving
 * prompt or withhold it, depending on confidence, and ClearAllService must remove the prompt when
 * the task is removed. fire() sends the matching pending intents, and notification() reads posted
 * notifications by id from the shadow NotificationManager.
 */
package com.calsavio.cansense.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.calsavio.cansense.Backend;
import com.calsavio.cansense.MapsActivity;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    @Rule
    public final Backend backend = new Backend();

    private final Context app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The alarm with the given request code goes off. */
    private void fire(int requestCode) throws Exception {
        // Alarms are matched by the "Request Code" int extra of the intent saved in each
        // PendingIntent; a missing extra reads as 0.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("Request Code", 0) == requestCode) {
                alarm.operation.send();
            }
        }
        // Idling lets whatever the sent intents posted on the main looper run before the caller
        // checks their effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void bootSchedulesTheDailyAlarmsWhichSyncAndNotify() throws Exception {
        CsDbHelper db = new CsDbHelper(app);
        // Two trips and one vehicle of device-1 are stored, so the sync has unsynced rows to
        // deliver. The second trip, 30 km scoring 75, is the one checked on the server and in the
        // notification.
        Trips.insert(db, "device-1", "2026-12-01 08:30:00", 12, 88, 2.0, 1.2);
        Trips.insert(db, "device-1", "2026-12-02 08:30:00", 30, 75, 4.0, 2.0);
        db.insertVehicle("device-1", "SBA1234A", "2026-12-02 09:00:00", "Toyota", "Corolla", "2015", "50",
                "Shell", "FuelSave 95", "50.0", "8.20");

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, alarms().getScheduledAlarms().size());

        fire(66);
        // Robolectric only records started services, so the sync intent is taken from the
        // application's shadow and the intent service is run by hand with handleIntent().
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SchedulingService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(SchedulingService.class, sync).create().handleIntent();
        assertEquals(0, db.getUnsyncedLogCount());
        assertEquals(0, db.getUnsyncedVehicleCount());
        // The server keys delivered trips by uuid and log_id, so the second stored row arrives as
        // "device-1/2".
        assertEquals("75", backend.server().trips().get("device-1/2").optString("score"));

        fire(55);
        // The title carries 30, the distance of the later stored trip, not 42, the sum of both
        // trips.
        assertEquals("You have driven 30 km!", notification(77).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void drivingDetectedAsksToOpenTheMapUntilTheAppIsCleared() {
        // the intent Play services sends with an activity-recognition result
        Intent result = new Intent(app, ActivityRecognitionService.class).putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.IN_VEHICLE, 90),
                        System.currentTimeMillis(), SystemClock.elapsedRealtime()));
        // With an IN_VEHICLE confidence of 90, the prompt must be posted as notification 22, with
        // a content intent that opens MapsActivity.
        Robolectric.buildIntentService(ActivityRecognitionService.class, result).create().handleIntent();

        Notification driving = notification(22);
        assertEquals("Are you driving?", driving.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MapsActivity.class.getName(), shadowOf(driving.contentIntent).getSavedIntent().getComponent().getClassName());

        ClearAllService clear = Robolectric.buildService(ClearAllService.class).create().get();
        // Removing the app's task through ClearAllService must cancel the prompt again.
        clear.onTaskRemoved(new Intent());
        assertNull(notification(22));
    }

    @Test
    public void drivingBelow85PercentConfidenceRaisesNoPrompt() {
        Intent result = new Intent(app, ActivityRecognitionService.class).putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.IN_VEHICLE, 84),
                        System.currentTimeMillis(), SystemClock.elapsedRealtime()));
        // A confidence of 84 is one below the 85 named in the test, so no notification 22 may
        // appear.
        Robolectric.buildIntentService(ActivityRecognitionService.class, result).create().handleIntent();
        assertNull(notification(22));
    }
}
