/*
 * Handles the rewards status reply for RewardsActivity. The reply is JSON that must hold error and
 * msg. On success, a verified session with an updated plate loads four thresholds, checks that
 * today falls inside the window before the qualifying date, and totals distance, score and usage
 * from the local trip log for the period. It then saves those totals through drawPrefs and writes
 * a single verdict into resultText. Other success cases show a prompt. Error replies either show
 * the 503 text or send the user to registration or login.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.MapConstants;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
class RewardsStatusListener implements com.android.volley.Response.Listener<String> {
    final RewardsActivity activity;
    RewardsStatusListener(RewardsActivity rewardsActivity) {
        activity = rewardsActivity;
    }

    @Override
    public void onResponse(String response) {
        // Closing the indicator first means it goes away on every path, including a reply that
        // fails to parse.
        activity.hideRewardsProgress();
        try {
            JSONObject jsonObj = new JSONObject(response);
            boolean error = jsonObj.getBoolean("error");
            String msg = jsonObj.getString("msg");
            if (!error) {
                // Both checks must pass. Otherwise the else branch below says what is missing, and
                // it tests verification first.
                if (activity.session.isVerified() && activity.profileStore.isPlateUpdated()) {
                    activity.drawImage.setVisibility(View.GONE);
                    // Thresholds are kept in static MapConstants fields, so they outlive this
                    // activity.
                    MapConstants.minDistanceKm = jsonObj.getInt("dist_condition");
                    MapConstants.minAverageScore = jsonObj.getInt("score_condition");
                    MapConstants.minTripsPerDay = jsonObj.getInt("usage_condition");
                    MapConstants.qualifyingDays = jsonObj.getInt("qualifying_period");
                    // endDate is the qualifying date string from the server. It also ends the
                    // database query range and is the first value passed to saveQualification.
                    activity.endDate = jsonObj.getString("date");
                    Date qualifyDate = CanSenseUtils.parseIsoDate(activity.endDate);
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, so one is added before today is rebuilt as a
                    // year-month-day string. That string then goes through parseIsoDate in the
                    // same way as the server date.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    Date todayDate = CanSenseUtils.parseIsoDate(calendar.get(Calendar.YEAR) + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                    Calendar validFromCalendar = Calendar.getInstance();
                    // An unreadable date stays null, and the window check below then shows
                    // check_back.
                    if (qualifyDate != null) validFromCalendar.setTime(qualifyDate);
                    // validFrom is three days before the qualifying date. Example: with the
                    // qualifying date on day D, validFrom is D-3, and results show on D-2, D-1 and
                    // D, because validFrom must be strictly before today.
                    validFromCalendar.add(Calendar.DAY_OF_MONTH, -3);
                    int validFromMonth = validFromCalendar.get(Calendar.MONTH) + 1;
                    Date validFrom = CanSenseUtils.parseIsoDate(validFromCalendar.get(Calendar.YEAR) + "-" +
                            validFromMonth + "-" + validFromCalendar.get(Calendar.DAY_OF_MONTH));
                    // Results are shown only within the three days up to the qualifying date
                    if ((qualifyDate != null) && (validFrom != null) && (validFrom.before(todayDate) &&
                            (qualifyDate.after(todayDate) || qualifyDate.equals(todayDate)))) {
                        // At least one logged trip is needed. With none, the drive_first prompt is
                        // shown instead of results.
                        int logCount = activity.database.getLogCount();
                        if (logCount >= 1) {
                            Calendar periodStart = Calendar.getInstance();
                            periodStart.setTime(qualifyDate);
                            // The period starts qualifyingDays days before qualifyDate. Example: 30
                            // means 30 days back.
                            periodStart.add(Calendar.DAY_OF_MONTH, -MapConstants.qualifyingDays);
                            // startDate and endDate bound both database queries below.
                            activity.startDate = CanSenseUtils.formatDate(periodStart.getTime());
                            List<String> scoresDist = activity.database.getDistanceScoreBetween(activity.startDate, activity.endDate);
                            // Distance and score are both computed from the single list of values
                            // read for this period.
                            activity.distanceSum = CanSenseUtils.sumEvenIndexed(scoresDist);
                            activity.scoreAverage = CanSenseUtils.weightedAverage(scoresDist);
                            int usageSum = activity.database.getLogCountBetween(activity.startDate, activity.endDate);
                            // The cast keeps the fraction. Example: 45 logged trips over a 30-day
                            // period gives 1.5, where integer division would give 1.
                            activity.usageAverage = (double) usageSum / MapConstants.qualifyingDays;
                            // The saved record holds the end date, the three results as strings
                            // and the time of this check.
                            activity.drawPrefs.saveQualification(activity.endDate, String.valueOf(activity.distanceSum),
                                    String.valueOf(activity.scoreAverage), String.valueOf(activity.usageAverage), CanSenseUtils.formatDateTime(System.currentTimeMillis()));
                            // The results view is shown before the verdict text below is set.
                            activity.showResults();
                            // All three thresholds met means qualified. If exactly one is missed,
                            // the message names that threshold. Two or three misses fall through
                            // to the last branch, which lists all three.
                            if ((activity.distanceSum >= MapConstants.minDistanceKm) && (activity.scoreAverage >= MapConstants.minAverageScore) &&
                                    (activity.usageAverage >= MapConstants.minTripsPerDay)) {
                                activity.resultText.setText(activity.getString(R.string.qualified));
                                // subMonth is zero-based. Example: in March it is 2, so the stored
                                // value is compared with 4, which is what SubmitResponseListener
                                // stores after a submission made in March.
                                int subMonth = calendar.get(Calendar.MONTH);
                                // The submitted month is stored as a power of two
                                if (Integer.parseInt(activity.session.getSubmitMonth()) != (int) Math.pow(2, subMonth)) {
                                    // Any other stored value, such as one from an earlier month,
                                    // lets the user submit for the current month.
                                    activity.submitButton.setVisibility(View.VISIBLE);
                                } else {
                                    activity.resultText.setText(activity.getString(R.string.qualified_submitted));
                                }
                            } else if ((activity.distanceSum < MapConstants.minDistanceKm) && (activity.scoreAverage >= MapConstants.minAverageScore) &&
                                    (activity.usageAverage >= MapConstants.minTripsPerDay)) {
                                activity.resultText.setText("You are almost there… Drive at least " + MapConstants.minDistanceKm + " km to qualify.");
                            } else if ((activity.distanceSum >= MapConstants.minDistanceKm) && (activity.scoreAverage < MapConstants.minAverageScore) &&
                                    (activity.usageAverage >= MapConstants.minTripsPerDay)) {
                                activity.resultText.setText("You are almost there… Get an aggregate score of " + MapConstants.minAverageScore + " or more to qualify.");
                            } else if ((activity.distanceSum >= MapConstants.minDistanceKm) && (activity.scoreAverage >= MapConstants.minAverageScore) &&
                                    (activity.usageAverage < MapConstants.minTripsPerDay)) {
                                activity.resultText.setText("You are almost there… Clock a usage of at least " + MapConstants.minTripsPerDay + " trips per day to qualify.");
                            } else {
                                activity.resultText.setText("Drive at least " + MapConstants.minDistanceKm + " km with a score of " + MapConstants.minAverageScore + " or more and usage of at least " +
                                        MapConstants.minTripsPerDay + " trips per day to qualify.");
                            }
                        } else {
                            activity.drawImage.setVisibility(View.VISIBLE);
                            activity.resultText.setText(activity.getString(R.string.drive_first));
                        }
                    } else {
                        // Outside the window, or when either date could not be parsed, check_back
                        // is shown.
                        activity.drawImage.setVisibility(View.VISIBLE);
                        activity.resultText.setText(activity.getString(R.string.check_back));
                    }
                } else {
                    activity.drawImage.setVisibility(View.VISIBLE);
                    if (!activity.session.isVerified()) {
                        activity.resultText.setText(activity.getString(R.string.register_first));
                    } else if (!activity.profileStore.isPlateUpdated()) {
                        activity.resultText.setText(activity.getString(R.string.update_first));
                    }
                }
                // This runs on every success reply that parses, whatever message was shown. The
                // 503 error below is the only place in this method that sets it to false.
                activity.drawPrefs.setAvailable(true);
            } else {
                activity.drawImage.setVisibility(View.VISIBLE);
                // Error replies are told apart by substrings of msg. A msg with neither substring
                // leaves drawImage visible and resultText unchanged.
                if (msg.contains("(503)")) {
                    activity.resultText.setText(activity.getString(R.string.error_503));
                    activity.drawPrefs.setAvailable(false);
                } else if (msg.contains("error!")) {
                    // A user who is both registered and verified stays on this screen and gets no
                    // message.
                    if (!activity.session.isRegistered()) {
                        Toast.makeText(activity.getApplicationContext(), R.string.register_first, Toast.LENGTH_LONG).show();
                        // Finishing after starting the next activity removes the rewards screen
                        // from the back stack.
                        Intent intent = new Intent(activity, RegisterActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (!activity.session.isVerified()) {
                        Toast.makeText(activity.getApplicationContext(), R.string.login_first, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            }
        } catch (JSONException e) {
            // A missing field aborts the rest of the handling. MapConstants fields already assigned
            // keep their new values.
            e.printStackTrace();
        }
    }
}
