/*
 * Builds the end-of-trip record once scoring has finished, then leaves the map screen. It derives
 * whole kilometres and minutes from the trip counters and extends the running distance and time
 * totals kept on the latest saved log row. A full row is stored only for trips longer than 2 km
 * whose whole score is not exactly 100; a trip that is not stored still moves its kilometres and
 * minutes into the last saved row's totals. In both cases MainActivity is opened with the score
 * and distance, and this activity is finished.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.widget.Toast;

import com.calsavio.cansense.app.CanSenseUtils;

import java.util.HashMap;
import java.util.Locale;

class TripSummaryRunnable implements Runnable {
    final WaitForUploadTask task;

    TripSummaryRunnable(WaitForUploadTask wfu) {
        task = wfu;
    }

    @Override
    public void run() {
        // This one timestamp feeds the log time and the weekend, daytime and time block labels, so
        // they all describe the same moment.
        long timenow = System.currentTimeMillis();

        //trip has to have recorded more than this distance to be stored
        int minimumDistance = 2;
        //distance converted to km
        int distanceKm = (int) Math.ceil(task.activity.tripStats.getDistance() / 1000.0);
        //time in min from ms to min
        int timeMin = (int) Math.ceil(task.activity.tripCounters.getDuration() / 60000.0);

        // The cast drops the fraction, so a score of 99.6 becomes 99; this whole value is what
        // gets stored, checked against 100 and sent on.
        int pScore = (int) task.activity.tripStats.getScore();
        String dayPart = CanSenseUtils.isWeekend(CanSenseUtils.formatDateTime(timenow)) ? "WE" : "WD";
        String timePart = CanSenseUtils.isDaytimeHour(CanSenseUtils.formatDateTime(timenow)) ? "DY" : "NT";
        String timeBlock = CanSenseUtils.getTimePeriod(CanSenseUtils.formatDateTime(timenow));
        // With no stops the double division gives infinity, which the int cast turns into
        // Integer.MAX_VALUE. If the distance is also zero the result is NaN, which becomes 0.
        int distancePerStop = (int) Math.ceil(task.activity.tripStats.getDistance() / task.activity.tripCounters.getStopCount());

        String distStore;
        String timeStore;
        int lastTripId = 0;
        // Running totals build on the latest saved row. With no row, this trip's values start them
        // and lastTripId stays 0.
        if (task.activity.database.getLogCount() >= 1) {
            //had saved totals, add this distance and time to them
            HashMap<String, String> lastLog = task.activity.database.getLastLog();
            // Totals are kept as text and must be whole numbers, because Integer.parseInt throws
            // NumberFormatException on anything else, including a missing key.
            String oldDist = lastLog.get("distSum");
            String oldTime = lastLog.get("durSum");
            int lastLogId = Integer.parseInt(lastLog.get("log_id"));
            int oldDistValue = Integer.parseInt(oldDist);
            int oldTimeValue = Integer.parseInt(oldTime);

            // Example: a last row with distSum 120 and durSum 300, plus a 3 km, 12 min trip, gives
            // "123" and "312"; minutes were rounded up from milliseconds, so 61000 ms counts as 2.
            distStore = String.valueOf(oldDistValue + distanceKm);
            timeStore = String.valueOf(oldTimeValue + timeMin);

            // Kept so the not-stored path below can write the new totals back to that same row.
            lastTripId = lastLogId;
        } else {
            //no saved totals yet, this trip starts them
            distStore = String.valueOf(distanceKm);
            timeStore = String.valueOf(timeMin);
        }

        String plate = task.activity.profileStore.getProfile().get("plate");

        // distanceKm was rounded up, so more than 2 means more than 2000 m: 2000 m gives 2 and is
        // not stored, while 2001 m gives 3 and is. Inside the call, idle and highway time are
        // divided by 60 while tunnel time is divided by 60000, each rounded up.
        if (distanceKm > minimumDistance && pScore != 100) {
            // Argument order must match insertLog's parameters. Everything is passed as text, and
            // decimals always take a dot, as the screens that read the row parse them back.
            task.activity.database.insertLog(task.activity.session.getUuid(), plate, CanSenseUtils.formatDateTime(timenow),
                    CanSenseUtils.formatDateTime(task.activity.tripInfo.getStartTime()), CanSenseUtils.formatDateTime(task.activity.tripInfo.getEndTime()),
                    task.activity.tripInfo.getStartPlace(), task.activity.tripInfo.getEndPlace(),
                    String.valueOf(distanceKm), distStore, String.valueOf(timeMin), timeStore,
                    String.valueOf((int) Math.ceil(task.activity.tripCounters.getIdleTime() / 60.0)),
                    String.format(Locale.US, "%.1f", task.activity.tripStats.getAverageSpeed()),
                    String.valueOf(task.activity.tripStats.getMaxSpeed()),
                    String.format(Locale.US, "%.2f", task.activity.tripStats.getMaxDeceleration()),
                    String.valueOf(task.activity.tripCounters.getHardBrakeCount()),
                    String.format(Locale.US, "%.2f", task.activity.tripStats.getSpeedingShare()),
                    String.format(Locale.US, "%.2f", task.activity.tripStats.getServerScore()),
                    String.valueOf(pScore), String.valueOf(task.activity.tripCounters.getSpeed20Seconds()),
                    String.valueOf(task.activity.tripCounters.getSpeed40Seconds()), String.valueOf(task.activity.tripCounters.getSpeed60Seconds()),
                    String.valueOf(task.activity.tripCounters.getSpeed80Seconds()), String.valueOf(task.activity.tripCounters.getSpeed100Seconds()),
                    String.valueOf(task.activity.tripCounters.getSpeedOver100Seconds()), String.format(Locale.US, "%.2f", task.activity.tripStats.getHighwayShare()),
                    String.format(Locale.US, "%.2f", task.activity.tripStats.getTunnelShare()), String.format(Locale.US, "%.2f", task.activity.tripStats.getRoadShare()),
                    dayPart, timePart, timeBlock, String.valueOf(task.activity.tripCounters.getStopCount()),
                    String.valueOf(distancePerStop), String.valueOf(task.activity.tripState.getTripMode()),
                    String.format(Locale.US, "%.1f", task.activity.tripStats.getHighwayAverageSpeed()),
                    String.format(Locale.US, "%.1f", task.activity.tripStats.getRoadAverageSpeed()),
                    String.valueOf(task.activity.tripStats.getHighwayMaxSpeed()), String.valueOf(task.activity.tripStats.getRoadMaxSpeed()),
                    String.format(Locale.US, "%.2f", task.activity.tripStats.getHighwaySpeedingShare()),
                    String.format(Locale.US, "%.2f", task.activity.tripStats.getRoadSpeedingShare()),
                    String.format(Locale.US, "%.2f", task.activity.fareStats.getBaseCost()),
                    String.format(Locale.US, "%.2f", task.activity.fareStats.getFirstCost()),
                    String.format(Locale.US, "%.2f", task.activity.fareStats.getSecondCost()),
                    String.format(Locale.US, "%.2f", task.activity.fareStats.getTotalCost()),
                    String.valueOf((int) Math.ceil((task.activity.tripCounters.getHighwayDistance() / 1000.0))),
                    String.valueOf(task.activity.tripCounters.getHighwayHardBrakeCount()),
                    String.valueOf((int) Math.ceil((task.activity.tripCounters.getHighwayTime() / 60.0))),
                    String.valueOf((int) Math.ceil((task.activity.tripCounters.getTunnelTime() / 60000.0))),
                    String.valueOf(task.activity.tripInfo.getPointCount()),
                    String.valueOf(task.activity.tripStats.getCallCount()), String.valueOf(task.activity.tripStats.getIncomingCallCount()),
                    String.valueOf(task.activity.tripStats.getOutgoingCallCount()), String.valueOf(task.activity.tripStats.getMissedCallCount()),
                    String.valueOf(task.activity.tripStats.getIncomingCallTime()), String.valueOf(task.activity.tripStats.getOutgoingCallTime()));

            // The confirmation toast appears only when a row was inserted.
            Toast.makeText(task.activity.getApplicationContext(), R.string.trip_stored, Toast.LENGTH_LONG).show();
        } else {
            //trip not stored, still update the totals of the last saved row
            if (lastTripId != 0) {
                // lastTripId is 0 only when no row existed. Otherwise the skipped trip still
                // counts: a last row at 120 km plus a 2 km trip has its distSum updated to 122.
                task.activity.database.updateLogTotals(lastTripId, distStore, timeStore);
            }
        }

        //score is ready, display it
        Intent scoreIntent = new Intent(task.activity, MainActivity.class);
        // Score and distance are passed even when the trip was not stored.
        scoreIntent.putExtra("new_score", pScore);
        scoreIntent.putExtra("new_dist", distanceKm);
        task.activity.startActivity(scoreIntent);
        // finish runs after startActivity, closing the map screen once the summary has been handed
        // over.
        task.activity.finish();
    }
}
