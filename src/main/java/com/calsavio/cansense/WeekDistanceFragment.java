/*
 * Builds the weekly distance bar chart from CsDbHelper rows. It gathers the current month's
 * distance rows and the previous month's rows for the week. It keeps each row whose parsed date
 * falls in today's week-of-year and numbers the kept rows 1, 2, 3 along the x axis. With no logs
 * at all it returns an empty BarChart.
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
 * Bar chart of distance entries that fall in the current week of the year, one bar per entry in
 * query order.
 */
public class WeekDistanceFragment extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView;
        com.github.mikephil.charting.charts.BarChart chart;

        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        ArrayList<com.github.mikephil.charting.data.BarEntry> yData = new ArrayList<>();
        ArrayList<String> xData = new ArrayList<>();

        if (dbHelper.getLogCount() >= 1) {

            Calendar cal = Calendar.getInstance();

            int month = (cal.get(Calendar.MONTH)) + 1;
            //Month as two digits
            String monthString = month < 10 ? "0" + month : String.valueOf(month);
            final int year = cal.get(Calendar.YEAR);
            // WEEK_OF_YEAR follows the default locale's week rules, and each row's week in the
            // loop is computed by the same kind of Calendar, so both sides use one numbering.
            final int week = cal.get(Calendar.WEEK_OF_YEAR);


            List<String> monthlyStats = dbHelper.getMonthlyStats("dist", monthString,
                    String.valueOf(year));
            // A week that began last month also takes that month's rows, ahead of this month's.
            monthlyStats.addAll(0, dbHelper.getLastMonthsWeekStats("dist", cal));
            int data;
            Date date;
            Calendar calendar;
            int weekOfYear;
            int xAxis = 0;

            // Two slots per row: the date-time string at i and the distance at i + 1. The stride
            // holds only if the prepended rows use the same two-slot layout.
            for (int i = 0; i < monthlyStats.size(); i += 2) {
                data = Integer.parseInt(monthlyStats.get(i + 1));
                date = CanSenseUtils.parseDateTime(monthlyStats.get(i));

                // Unparseable dates are skipped and do not consume an x index.
                if (date != null) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

                    // Only the week number is compared, not the year. Example: for a week that
                    // started on the 29th of last month, the prepended rows dated the 30th and
                    // 31st come first and take x 0 and 1, and this month's rows follow from x 2.
                    if (weekOfYear == week) {
                        xAxis++;
                        yData.add(new com.github.mikephil.charting.data.BarEntry(data, xAxis - 1));
                        xData.add(String.valueOf(xAxis));
                    }
                }
            }

            com.github.mikephil.charting.data.BarDataSet dataSet = new com.github.mikephil.charting.data.BarDataSet(yData, "Distance (km)");
            chart = new com.github.mikephil.charting.charts.BarChart(getActivity());
            // Labels and bars have the same length because each kept row adds one of each.
            com.github.mikephil.charting.data.BarData chartData = new com.github.mikephil.charting.data.BarData(xData, dataSet);
            chart.setData(chartData); // set the data and list of lables into chart
            chart.setDescription("");  // set the description

            chart.animateXY(1500, 1500);

            //left axis
            chart.getAxisLeft().setDrawGridLines(false);
            chart.getXAxis().setDrawGridLines(false);

            //right axis
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setDrawLabels(false);

            //x axis
            chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            // Bars rise from 0 rather than from the week's shortest distance.
            chart.getAxisLeft().setAxisMinValue(0f);

            chartData.setValueTextSize(8f);

            final int colorTextPrimary = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.text_primary);
            chartData.setValueTextColor(colorTextPrimary);
            chart.getXAxis().setTextColor(colorTextPrimary);
            chart.getAxisLeft().setTextColor(colorTextPrimary);
            chart.getLegend().setTextColor(colorTextPrimary);

            final int gridColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.grey_500);
            dataSet.setColor(gridColor);

            chart.invalidate(); // refresh
            chartData.setValueFormatter(new ThousandsValueFormatter(new CanSenseUtils()));


            rootView = chart;
        } else {
            // No logs means no query and an empty chart.
            chart = new com.github.mikephil.charting.charts.BarChart(getActivity());
            rootView = chart;
        }

        return rootView;
    }
}
