/*
 * Builds the dashboard view from the trip log database. When at least one log exists, onCreateView
 * reads the latest log's distance sum, duration sum and stop time, averages the scores of up to
 * the last ten logs, and labels the last trip as today, yesterday or some days ago. The text views
 * are stored in fields before bindSummary runs, because bindSummary writes through them.
 * bindSummary formats the totals and hands the score to a ProgressAnimator on a new thread. With
 * no logs, zeros are bound and a no-record label is shown.
 */
package com.calsavio.cansense;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CsDbHelper;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DashboardFragment extends Fragment implements View.OnClickListener {

    TextView dateTimeText;
    TextView durText;
    TextView distText;
    TextView progressText;
    int score = 0;
    int scoreMax = 100;
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_dashboard, container, false);

        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        String lastRecord = null;
        // These fields must be set here, before either bindSummary call below, or bindSummary's
        // setText calls would hit null fields.
        dateTimeText = rootView.findViewById(R.id.tv_dateTime);
        distText = rootView.findViewById(R.id.tv_dist);
        durText = rootView.findViewById(R.id.tv_dur);
        progressText = rootView.findViewById(R.id.tv_progress);
        ImageView goalInfo = rootView.findViewById(R.id.iv_goalInfo);
        goalInfo.setOnClickListener(this);

        // A count of zero takes the else branch, so getLastLog is only read when a record exists.
        int logCount = dbHelper.getLogCount();

        if (logCount >= 1) {

            HashMap<String, String> info = dbHelper.getLastLog();
            String distSum = info.get("distSum");
            String durSum = info.get("durSum");
            lastRecord = info.get("stopTime");
            String scoreAvg;

            // average over the most recent logs
            if(logCount>= 10){
                // With 25 logs this starts at position 15, so ten logs are averaged; with 4 logs
                // the else branch averages all four from position 0.
                scoreAvg = String.valueOf(CanSenseUtils.weightedAverage(dbHelper.getLogsFromPosition(logCount-10)));
            }
            else{
                scoreAvg = String.valueOf(CanSenseUtils.weightedAverage(dbHelper.getLogsFromPosition(0)));
            }

            Calendar currentCal = Calendar.getInstance();
            Date currentDate = currentCal.getTime();
            Date lastRecordDate = CanSenseUtils.parseDateTime(lastRecord);
            // The result picks the label below: above 1 gives "N Days Ago", exactly 1 gives
            // "Yesterday", and 0 or less gives "Today".
            int daysBetween = CanSenseUtils.daysBetween(lastRecordDate, currentDate);

            String dateTimeString = CanSenseUtils.reformatDateTime(lastRecord);
            // Only the text after the first comma, element 1, is kept, and it is appended after
            // the relative day label.
            String[] splitString = dateTimeString.split(",");

            if (daysBetween > 1) {

                dateTimeText.setText(getString(R.string.last_trip) + daysBetween + " Days Ago," + splitString[1]);
            } else if (daysBetween == 1) {
                dateTimeText.setText(getString(R.string.last_trip) + "Yesterday," + splitString[1]);
            } else {
                dateTimeText.setText(getString(R.string.last_trip) + "Today," + splitString[1]);
            }

            bindSummary(distSum, durSum, scoreAvg, rootView);
        } else {
            // Zeros as text keep the Integer.parseInt calls in bindSummary valid when there is no
            // log to read.
            bindSummary("0", "0", "0", rootView);
            dateTimeText.setText(getString(R.string.last_trip) + getString(R.string.no_record));
        }
        return rootView;
    }

    private void bindSummary(String distSum, String durSum, String scoreAvg,
                             View rootView) {

        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);

        // Each summary string must hold integer text, since Integer.parseInt throws
        // NumberFormatException otherwise.
        int distanceSum = Integer.parseInt(distSum);
        int durationSum = Integer.parseInt(durSum);
        // Divides by 60.0 so the result keeps its fraction, so a sum of 90 shows as "1.5" after
        // the one-decimal format below.
        double duration = durationSum / 60.0;

        NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

        distText.setText(numberFormat.format(distanceSum));
        durText.setText(String.format(Locale.getDefault(), "%.1f", duration));


        int progressScore = Integer.parseInt(scoreAvg);
        // The bar is animated on a separate thread rather than on the caller's thread, and gets
        // the fragment, the bar and the parsed score.
        Thread progressTracker = new Thread(new ProgressAnimator(this, progressBar, progressScore));
        progressTracker.start();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_goalInfo:

                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                // Because the dialog is not cancelable, back presses and outside touches do not
                // close it, which leaves the positive button as the only way to close it.
                dialogBuilder.setTitle("What is?")
                        .setCancelable(false)
                        .setMessage("Average score of your recent trips. Score of 80 and above (out of max. 100) indicates safe driving styles.")
                        .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
                dialogBuilder.show();
                break;

            default:
                break;
        }
    }
}
