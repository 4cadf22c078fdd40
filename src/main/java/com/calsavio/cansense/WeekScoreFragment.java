/*
 * Builds the weekly score line chart. It reads the current month's score rows from CsDbHelper and
 * puts the previous month's rows for the same week in front of them. Every row whose parsed date
 * has today's week-of-year is then plotted as the next point along the x axis. When there are no
 * logs, no query runs and an empty LineChart is returned.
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

/**
 * Line chart of the scores that fall in the current week of the year, one point per row in query
 * order.
 */
public class WeekScoreFragment extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView;
        com.github.mikephil.charting.charts.LineChart chart;

        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        ArrayList<com.github.mikephil.charting.data.Entry> yData = new ArrayList<>();
        ArrayList<String> xData = new ArrayList<>();

        if (dbHelper.getLogCount() >= 1) {

            Calendar cal = Calendar.getInstance();
            final int year, week;
            int month;
            // Calendar.MONTH is 0-based, so +1 yields the 1 to 12 month that the two-digit query
            // string needs; January becomes "01".
            month = (cal.get(Calendar.MONTH)) + 1;
            //Month as two digits
            String monthString = month < 10 ? "0" + month : String.valueOf(month);
            year = cal.get(Calendar.YEAR);
            // This week and each row's week both come from default-locale Calendar instances, so
            // the comparison in the loop uses the same week numbering.
            week = cal.get(Calendar.WEEK_OF_YEAR);


            List<String> monthlyStats = dbHelper.getMonthlyStats("score", monthString,
                    String.valueOf(year));
            // A week that began last month also takes that month's rows, ahead of this month's.
            monthlyStats.addAll(0, dbHelper.getLastMonthsWeekStats("score", cal));
            int score;
            Date date;
            Calendar calendar;
            int weekOfYear;
            int xAxis = 0;

            // Three slots per row: the date-time string at i and the score at i + 2, with slot i +
            // 1 not read here. The prepended rows have to follow the same three-slot layout for
            // the stride to stay aligned.
            for (int i = 0; i < monthlyStats.size(); i += 3) {
                score = Integer.parseInt(monthlyStats.get(i + 2));
                date = CanSenseUtils.parseDateTime(monthlyStats.get(i));

                // A date that fails to parse drops its row without advancing xAxis.
                if (date != null) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

                    // The year is not part of this check. Example: today in week 14, with rows
                    // dated in weeks 13, 14 and 14, keeps the last two as x 0 and 1, labelled "1"
                    // and "2".
                    if (weekOfYear == week) {
                        xAxis++;
                        yData.add(new com.github.mikephil.charting.data.Entry(score, xAxis - 1));
                        xData.add(String.valueOf(xAxis));
                    }
                }
            }

            com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(yData, "Score [0 - 100]");
            chart = new com.github.mikephil.charting.charts.LineChart(getActivity());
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
            // Scores are plotted against an axis fixed at 0 at the bottom, matching the 0 to 100
            // range named in the legend.
            chart.getAxisLeft().setAxisMinValue(0f);

            chartData.setValueTextSize(8f);

            // Colour roles: grey for the line and its fill, dark primary for the point circles,
            // and background for their holes, so the circles show as rings.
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
            // An empty chart without data when no logs exist.
            chart = new com.github.mikephil.charting.charts.LineChart(getActivity());
            rootView = chart;
        }

        return rootView;
    }
}
