/*
 * Draws a bar chart of distance per month for the current year so far, from totals kept in
 * VisualPrefsStore rather than from the database. CsDbHelper is only used to check that at least
 * one log exists. The per-month figures come from the map returned for "dist", keyed by
 * three-letter month plus "_dist". Months from January up to the current one with a positive total
 * become bars, placed at their month index against twelve fixed labels.
 */
package com.calsavio.cansense;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.ThousandsValueFormatter;
import com.calsavio.cansense.app.VisualPrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MonthDistanceFragment extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView;
        com.github.mikephil.charting.charts.BarChart chart;

        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        VisualPrefsStore prefsStore = new VisualPrefsStore(getActivity());
        ArrayList<com.github.mikephil.charting.data.BarEntry> yData = new ArrayList<>();

        // Index 0 is January and 11 is December; a month with no stored value stays at 0 and so
        // gets no bar.
        int[] monthsData = new int[12];

        if (dbHelper.getLogCount() >= 1) {

            //Read the stored totals for each month
            HashMap<String, String> monthlyValues = prefsStore.getMonthlyValues("dist");

            //Store 0 in position in int[] if null, else parseInt
            //so the index is the month (starting at 0)
            monthsData[0] = monthlyValues.get("jan_dist") != null ? Integer.parseInt(monthlyValues.
                    get("jan_dist")) : 0;
            // Every key is read the same way: a missing key gives 0, and a present value has to be
            // a plain integer string, since Integer.parseInt throws NumberFormatException
            // otherwise.
            monthsData[1] = monthlyValues.get("feb_dist") != null ? Integer.parseInt(monthlyValues.
                    get("feb_dist")) : 0;
            monthsData[2] = monthlyValues.get("mar_dist") != null ? Integer.parseInt(monthlyValues.
                    get("mar_dist")) : 0;
            monthsData[3] = monthlyValues.get("apr_dist") != null ? Integer.parseInt(monthlyValues.
                    get("apr_dist")) : 0;
            monthsData[4] = monthlyValues.get("may_dist") != null ? Integer.parseInt(monthlyValues.
                    get("may_dist")) : 0;
            monthsData[5] = monthlyValues.get("jun_dist") != null ? Integer.parseInt(monthlyValues.
                    get("jun_dist")) : 0;
            monthsData[6] = monthlyValues.get("jul_dist") != null ? Integer.parseInt(monthlyValues.
                    get("jul_dist")) : 0;
            monthsData[7] = monthlyValues.get("aug_dist") != null ? Integer.parseInt(monthlyValues.
                    get("aug_dist")) : 0;
            monthsData[8] = monthlyValues.get("sep_dist") != null ? Integer.parseInt(monthlyValues.
                    get("sep_dist")) : 0;
            monthsData[9] = monthlyValues.get("oct_dist") != null ? Integer.parseInt(monthlyValues.
                    get("oct_dist")) : 0;
            monthsData[10] = monthlyValues.get("nov_dist") != null ? Integer.parseInt(monthlyValues.
                    get("nov_dist")) : 0;
            monthsData[11] = monthlyValues.get("dec_dist") != null ? Integer.parseInt(monthlyValues.
                    get("dec_dist")) : 0;

            //Get the current month
            int month = (Calendar.getInstance().get(Calendar.MONTH)) + 1;

            //Only months up to the current one with a value are charted
            for (int i = 0; i < month; i++) if (monthsData[i] > 0) yData.add(new com.github.mikephil.charting.data.BarEntry(monthsData[i], i));

            // The loop above runs i from 0 to month - 1, so in April (month 4) it checks Jan to
            // Apr. A zero February is skipped and leaves a gap, because each bar keeps its month
            // index as x rather than a running count. Totals stored under later months are never
            // charted.
            com.github.mikephil.charting.data.BarDataSet dataSet = new com.github.mikephil.charting.data.BarDataSet(yData, "Distance (km)");
            // Twelve labels are always supplied so that x index i reads as the name of month i,
            // whichever months have bars.
            ArrayList<String> xData = new ArrayList<>();
            xData.add("Jan");
            xData.add("Feb");
            xData.add("Mar");
            xData.add("Apr");
            xData.add("May");
            xData.add("Jun");
            xData.add("Jul");
            xData.add("Aug");
            xData.add("Sep");
            xData.add("Oct");
            xData.add("Nov");
            xData.add("Dec");

            chart = new com.github.mikephil.charting.charts.BarChart(getActivity());
            com.github.mikephil.charting.data.BarData chartData = new com.github.mikephil.charting.data.BarData(xData, dataSet);
            chart.setData(chartData); // set the data and list of lable into chart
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
            // Bars start from 0 on the left axis rather than from the smallest monthly total.
            chart.getAxisLeft().setAxisMinValue(0f);

            // Value labels are 8 here, smaller than the 10 used in the daily score chart.
            chartData.setValueTextSize(8f);

            final int colorTextPrimary = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.text_primary);
            chartData.setValueTextColor(colorTextPrimary);
            chart.getXAxis().setTextColor(colorTextPrimary);
            chart.getAxisLeft().setTextColor(colorTextPrimary);
            chart.getLegend().setTextColor(colorTextPrimary);

            final int gridColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.grey_500);
            // Bars take the grey resource colour; unlike the score line charts, no fill or circle
            // styling applies to a bar set.
            dataSet.setColor(gridColor);

            chart.invalidate(); // refresh
            chartData.setValueFormatter(new ThousandsValueFormatter(new CanSenseUtils()));

            rootView = chart;
        } else {
            // With no logs the stored totals are not read at all and a bare chart is returned.
            chart = new com.github.mikephil.charting.charts.BarChart(getActivity());
            rootView = chart;
        }

        return rootView;
    }
}
