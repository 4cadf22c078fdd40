package com.calsavio.cansense.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.calsavio.cansense.MainActivity;
import com.calsavio.cansense.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Receives both scheduled alarms and tells them apart by the "Request Code" extra.
 */
public class AlarmReceiver extends android.support.v4.content.WakefulBroadcastReceiver {
    private void showScoreNotification(Context context){
        CsDbHelper db = new CsDbHelper(context);
        // Get a NotificationManager reference
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //Tapping the notification will bring user to MainActivity.
        Intent resultIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward rather than stacking a second copy on
        // top of it.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, (int) System.currentTimeMillis(), resultIntent, 0);

        String title, content;
        // With no logged trip, a generic prompt is shown instead. Otherwise the stored values are
        // inserted as they are, e.g. distSum "12.3" gives "You have driven 12.3 km!".
        if(db.getLogCount()>=1){
            HashMap<String, String> log = db.getLastLog();

            title = "You have driven "+log.get("distSum")+" km!";
            String score = log.get("score");
            content = "Your last trip was on "+log.get("stopTime")+" with a score of "+score+".";
        }
        else{
            title = "Have you not been driving?";
            content = "Start driving to find out your score now!";
        }
        // Id 77 is fixed, so each new score notification replaces the previous one.
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker("You have a new notification!")
                .setSmallIcon(R.drawable.cs_logo_white)
                .setContentTitle(title)
                .setContentText("Find out your latest score…")
                .setContentIntent(resultPendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .build();

        // Send the notification to the system
        mNotificationManager.notify(77, notification);
    }

    public void scheduleAlarms(Context context){
        AlarmManager scheduler = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent svcIntent = new Intent(context, AlarmReceiver.class); // Build the intent to call the service
        svcIntent.putExtra("Request Code", 66);
        // Extras are ignored when PendingIntents are matched, so the distinct request codes 66 and
        // 55 keep the two alarms apart. Calling this again replaces each alarm rather than adding
        // another.
        PendingIntent servicePendingIntent = PendingIntent.getBroadcast(context, 66, svcIntent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Pick a random time of day for the scheduled service
        int hour = CanSenseUtils.randomInRange(1, 6);
        int min = CanSenseUtils.randomInRange(0,59);

        // Only the hour and minute are changed; seconds and milliseconds stay as they are now. If
        // that time has already passed today, the first trigger lies in the past and AlarmManager
        // fires it right away.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);

        // Schedule the intent to call the service every day at the same random time
        scheduler.setRepeating(
                AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                servicePendingIntent);

        Intent notifIntent = new Intent(context, AlarmReceiver.class); // Build the intent to call the service
        notifIntent.putExtra("Request Code", 55);
        PendingIntent notificationPendingIntent =
                PendingIntent.getBroadcast(context, 55, notifIntent, 0);

        // Schedule the intent to call the service every 24 hr
        // Starts at the current time, so the first score notification is due at once and then
        // roughly every 24 h.
        scheduler.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), AlarmManager.INTERVAL_DAY,
                notificationPendingIntent);

        //Enable a receiver to start our scheduled alarms
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        // The enabled state persists, so BootReceiver stays enabled once this has run.
        // DONT_KILL_APP keeps the running process alive.
        pm.setComponentEnabledSetting(
                receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra reads as 0 and is ignored.
        int requestCode = intent.getIntExtra("Request Code", 0);
        SessionPrefs prefs = new SessionPrefs(context);
        if(requestCode==55) {
            //Here we are actually creating the notification
            showScoreNotification(context);

            // Records when the last score notification was shown, as epoch milliseconds stored in
            // a string.
            prefs.setAlarmTime(String.valueOf(System.currentTimeMillis()));
        }
        else if(requestCode==66){
            Intent serviceIntent = new Intent(context, SchedulingService.class);
            startWakefulService(context, serviceIntent);
        }
    }
}
