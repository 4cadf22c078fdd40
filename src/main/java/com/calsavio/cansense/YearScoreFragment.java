/*
 * Draws a line chart of one score per month for the current year so far, read from the per-month
 * values in VisualPrefsStore under "score", with keys such as "jan_score". The database is
 * consulted only for the log count. The monthly figures themselves must already be stored, through
 * saveMonthlyValues, before they can appear. Months from January through the current one with a
 * positive value become points at their month index, against twelve fixed month labels.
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

public class YearScoreFragment extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView;
        com.github.mikephil.charting.charts.LineChart chart;


        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        VisualPrefsStore prefsStore = new VisualPrefsStore(getActivity());
        ArrayList<com.github.mikephil.charting.data.Entry> yData = new ArrayList<>();

        // Index 0 is January; each slot defaults to 0, which the chart loop treats as no data.
        int[] monthsData = new int[12];

        // Without any log the stored values are never read, and the else branch returns an empty
        // chart.
        if (dbHelper.getLogCount() >= 1) {

            //Read the stored values for each month
            HashMap<String, String> monthlyValues = prefsStore.getMonthlyValues("score");

            //Store 0 in position in int[] if null, else parseInt
            //Note that though January is 1, the array index initial value is 0
            monthsData[0] = monthlyValues.get("jan_score") != null ? Integer.parseInt(monthlyValues.
                    get("jan_score")) : 0;
            // Missing keys fall back to 0; a stored value must be an integer string, because
            // Integer.parseInt throws NumberFormatException on anything else.
            monthsData[1] = monthlyValues.get("feb_score") != null ? Integer.parseInt(monthlyValues.
                    get("feb_score")) : 0;
            monthsData[2] = monthlyValues.get("mar_score") != null ? Integer.parseInt(monthlyValues.
                    get("mar_score")) : 0;
            monthsData[3] = monthlyValues.get("apr_score") != null ? Integer.parseInt(monthlyValues.
                    get("apr_score")) : 0;
            monthsData[4] = monthlyValues.get("may_score") != null ? Integer.parseInt(monthlyValues.
                    get("may_score")) : 0;
            monthsData[5] = monthlyValues.get("jun_score") != null ? Integer.parseInt(monthlyValues.
                    get("jun_score")) : 0;
            monthsData[6] = monthlyValues.get("jul_score") != null ? Integer.parseInt(monthlyValues.
                    get("jul_score")) : 0;
            monthsData[7] = monthlyValues.get("aug_score") != null ? Integer.parseInt(monthlyValues.
                    get("aug_score")) : 0;
            monthsData[8] = monthlyValues.get("sep_score") != null ? Integer.parseInt(monthlyValues.
                    get("sep_score")) : 0;
            monthsData[9] = monthlyValues.get("oct_score") != null ? Integer.parseInt(monthlyValues.
                    get("oct_score")) : 0;
            monthsData[10] = monthlyValues.get("nov_score") != null ? Integer.parseInt(monthlyValues.
                    get("nov_score")) : 0;
            monthsData[11] = monthlyValues.get("dec_score") != null ? Integer.parseInt(monthlyValues.
                    get("dec_score")) : 0;

            //Get the current month
            int month = (Calendar.getInstance().get(Calendar.MONTH)) + 1;


            //Only months up to the current one with a value are charted
            for (int i = 0; i < month; i++)
                if (monthsData[i] > 0) yData.add(new com.github.mikephil.charting.data.Entry(monthsData[i], i));

            // The loop above stops at the current month, so in March (month 3) only indices 0 to 2
            // are checked, and values under later month keys are ignored. A skipped month leaves a
            // gap in x, and the line runs straight between its neighbours: Jan 70 and Mar 80 with
            // no Feb give points at x 0 and 2 joined by one segment.
            com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(yData, "Score [0 - 100]");
            // All twelve labels are always present so x index i is always shown as month i.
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

            chart = new com.github.mikephil.charting.charts.LineChart(getActivity());
            com.github.mikephil.charting.data.LineData chartData = new com.github.mikephil.charting.data.LineData(xData, dataSet);
            chart.setData(chartData); // set the data and list of lable into chart
            chart.setDescription("");  // set the description

            // Only the y axis animates, over 1500 ms, so points rise into place while their x
            // positions stay fixed.
            chart.animateY(1500);

            //left axis
            chart.getAxisLeft().setDrawGridLines(false);
            chart.getXAxis().setDrawGridLines(false);

            //right axis
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setDrawLabels(false);

            //x axis
            chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            // The axis starts at 0 so monthly scores are shown against the full score scale.
            chart.getAxisLeft().setAxisMinValue(0f);

            chartData.setValueTextSize(8f);

            // Same styling as the other score charts: grey line and fill, dark primary circles and
            // background-coloured holes.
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
            // Values on the points go through ThousandsValueFormatter, as in every chart here.
            chartData.setValueFormatter(new ThousandsValueFormatter(new CanSenseUtils()));

            rootView = chart;
        } else {
            chart = new com.github.mikephil.charting.charts.LineChart(getActivity());
            rootView = chart;
        }

        return rootView;
    }
}
