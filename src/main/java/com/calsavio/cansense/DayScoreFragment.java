/*
 * Builds a line chart of today's scores each time the view is created. It reads the current
 * month's score rows through CsDbHelper as a flat string list. It keeps the rows whose parsed date
 * has today's month and day, and plots them in list order as points numbered from 1. With no logs
 * at all it returns an empty LineChart instead, so the pager still receives a view.
 */
package com.calsavio.cansense;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.ThousandsValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayScoreFragment extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView;
        com.github.mikephil.charting.charts.LineChart chart;

        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        ArrayList<com.github.mikephil.charting.data.Entry> yData = new ArrayList<>();
        ArrayList<String> xData = new ArrayList<>();

        // getLogCount gates all querying and styling; zero logs skip straight to the bare chart in
        // the else branch.
        if (dbHelper.getLogCount() >= 1) {

            Calendar cal = Calendar.getInstance();
            int day, month, year;

            // Calendar.MONTH counts from 0, so the +1 gives 1 to 12, matching both the two-digit
            // month string sent to the query and the month compared in the loop.
            month = (cal.get(Calendar.MONTH)) + 1;
            year = cal.get(Calendar.YEAR);
            day = cal.get(Calendar.DAY_OF_MONTH);
            //Month as two digits
            String monthString = month < 10 ? "0" + month : String.valueOf(month);

            List<String> monthlyStats = dbHelper.getMonthlyStats("score", monthString, String.valueOf(year));
            int score;
            Date date;
            Calendar calendar;
            int calDay;
            int xAxis = 0;

            int monthVal;
            // Each row takes three list slots: the date-time string at i and the score at i + 2,
            // with the slot at i + 1 not read here.
            for (int i = 0; i < monthlyStats.size(); i += 3) {
                score = Integer.parseInt(monthlyStats.get(i + 2));
                date = CanSenseUtils.parseDateTime(monthlyStats.get(i));

                // Rows whose date string fails to parse are dropped without using up an x index.
                if (date != null) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calDay = calendar.get(Calendar.DAY_OF_MONTH);
                    monthVal = calendar.get(Calendar.MONTH) + 1;

                    // Only month and day are compared; the year is not checked here, only passed
                    // to the query. Matching rows get consecutive x indices, so three rows today
                    // become x 0, 1, 2 labelled "1", "2", "3".
                    if (monthVal == month && calDay == day) {
                        xAxis++;
                        yData.add(new com.github.mikephil.charting.data.Entry(score, xAxis - 1));
                        xData.add(String.valueOf(xAxis));
                    }
                }
            }

            com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(yData, "Score [0 - 100]");
            chart = new com.github.mikephil.charting.charts.LineChart(getActivity());
            // LineData pairs the label list with the data set; xData gains one label per entry, so
            // every x index has a label.
            com.github.mikephil.charting.data.LineData chartData = new com.github.mikephil.charting.data.LineData(xData, dataSet);
            chart.setData(chartData); // set the data and list of labels into chart
            chart.setDescription("");  // set the description

            chart.animateY(1500);

            //left axis
            chart.getAxisLeft().setDrawGridLines(false);
            chart.getXAxis().setDrawGridLines(false);

            //right axis
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setDrawLabels(false);

            //x axis
            chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            // Pinning the left axis to 0 keeps the score scale starting at zero rather than at the
            // lowest score of the day.
            chart.getAxisLeft().setAxisMinValue(0f);

            chartData.setValueTextSize(10f);

            final int colorPrimary = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark);
            final int gridColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.grey_500);
            final int background = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.background);
            dataSet.setColor(gridColor);
            dataSet.setFillColor(gridColor);

            dataSet.setDrawFilled(true);
            dataSet.setCircleColor(colorPrimary);
            dataSet.setCircleColorHole(background);
            dataSet.setCircleRadius(12f);
            dataSet.setLineWidth(6f);

            final int colorTextPrimary = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.text_primary);
            chartData.setValueTextColor(colorTextPrimary);
            chart.getXAxis().setTextColor(colorTextPrimary);
            chart.getAxisLeft().setTextColor(colorTextPrimary);
            chart.getLegend().setTextColor(colorTextPrimary);

            chart.invalidate(); // refresh
            chartData.setValueFormatter(new ThousandsValueFormatter(new CanSenseUtils()));

            rootView = chart;
        } else {
            // Without logs the fragment still returns a chart, just with no data or styling.
            chart = new com.github.mikephil.charting.charts.LineChart(getActivity());
            rootView = chart;
        }

        return rootView;
    }
}
