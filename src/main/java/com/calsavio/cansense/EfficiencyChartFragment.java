/*
 * Plots one bubble per interval between neighbouring vehicle records. A bubble's height is the
 * fuel efficiency of the later record, and its size is the weighted average driving score logged
 * between the two records' dates. It reads flat (date, efficiency) pairs from
 * getVehicleData("eff") into maps, then, if any log exists, queries a score for each pair of
 * neighbouring dates, and finally joins the two lists by position into BubbleEntry values. A
 * preference chooses whether efficiency is shown converted or as stored. With one vehicle record
 * or none it returns a BubbleChart with no data.
 */
package com.calsavio.cansense;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.ThousandsValueFormatter;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EfficiencyChartFragment extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final CsDbHelper database = new CsDbHelper(getActivity());
        com.github.mikephil.charting.charts.BubbleChart chart;
        ArrayList<com.github.mikephil.charting.data.BubbleEntry> values = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        // At least two records are needed because each bubble spans two neighbouring records.
        if (database.getVehicleCount() > 1) {
            List<String> effList = database.getVehicleData("eff");
            // The loop takes getVehicleCount() as the number of pairs in effList, so the list must
            // hold at least twice that many items or get(i+1) throws IndexOutOfBoundsException.
            int pageCount = database.getVehicleCount();
            ArrayList<HashMap<String,String>> effArray = new ArrayList<>();
            ArrayList<HashMap<String,String>> trendArray = new ArrayList<>();

            Date fStartDate = null;
            int c = 0;
            // entries come in pairs: date, efficiency
            for (int i = 0; i < pageCount*2; i+=2) {
                HashMap<String,String> sample = new HashMap<>();
                float tankLevel = Float.parseFloat(effList.get(i+1));
                c++;
                sample.put("record", String.valueOf(c));
                java.util.Date date = CanSenseUtils.parseDateTime(effList.get(i));
                // If a date fails to parse, fStartDate keeps the previous record's date, so two
                // records can share a date. A failure on the first record stores the string
                // "null".
                if (date != null)
                    fStartDate = CanSenseUtils.toSqlDate(date);
                sample.put("date", String.valueOf(fStartDate));
                sample.put("eff", String.valueOf(tankLevel));
                effArray.add(sample);
            }

            int x = 0;
            if (database.getLogCount() >= 1) {
                int size = effArray.size();
                // Each step pairs record i with record i+1, so n records give n − 1 intervals,
                // numbered from 1. The interval's score is CanSenseUtils.weightedAverage over the
                // distance scores logged between the two dates, stored as a string.
                for (int i = 0; i < size - 1; i++) {
                    String fromDate = effArray.get(i).get("date");
                    String toDate = effArray.get(i + 1).get("date");
                    x++;
                    int tripScore = CanSenseUtils.weightedAverage(database.getDistanceScoreBetween(fromDate, toDate));
                    HashMap<String, String> tripSample = new HashMap<>();
                    tripSample.put("record", String.valueOf(x));
                    tripSample.put("dateRange", fromDate + " , " + toDate);
                    tripSample.put("avg", String.valueOf(tripScore));
                    trendArray.add(tripSample);
                }
            }

            // trendArray is filled only when a log exists, so with no logs the chart gets no
            // bubbles. Bubble i takes the efficiency of record i+1, the record that closes
            // interval i.
            for(int i = 0; i < trendArray.size(); i++) {
                if (preferences.getBoolean("pref_efficiency_units",true)) {
                    // The converted form is 100 divided by the stored value, rounded to two
                    // decimals. A stored 7.0 gives 14.2857; times 100 is 1428.57, Math.round gives
                    // 1429, and dividing by 100 gives 14.29.
                    values.add(new com.github.mikephil.charting.data.BubbleEntry(i, (float)(Math.round((100/Float.parseFloat(effArray.get(i+1).get("eff"))) * 100)) / 100, Float.parseFloat(trendArray.get(i).get("avg"))));
                } else {
                    values.add(new com.github.mikephil.charting.data.BubbleEntry(i, Float.parseFloat(effArray.get(i+1).get("eff")), Float.parseFloat(trendArray.get(i).get("avg"))));
                }
                // X labels start at "1" while entry indexes start at 0.
                xVals.add(String.valueOf(i + 1));
            }
            // create a dataset and give it a type
            

            com.github.mikephil.charting.data.BubbleDataSet displaySize = new com.github.mikephil.charting.data.BubbleDataSet(values, "");

            chart = new com.github.mikephil.charting.charts.BubbleChart(getActivity());

            com.github.mikephil.charting.data.BubbleData data = new com.github.mikephil.charting.data.BubbleData(xVals, displaySize);
            chart.setData(data);
            // The converted value is labelled km/L and the stored value L/100km, matching the
            // branches above.
            if (preferences.getBoolean("pref_efficiency_units",true)) {
                chart.setDescription("Correlation bet. efficiency (km/L) along Y-axis and score [0 - 100] in bubble");
            } else {
                chart.setDescription("Correlation bet. efficiency (L/100km) along Y-axis and score [0 - 100] in bubble");
            }

            com.github.mikephil.charting.components.Legend legend = chart.getLegend();
            legend.setEnabled(false);

            chart.animateY(1500);

            chart.getAxisLeft().setDrawGridLines(false);

            chart.getXAxis().setDrawGridLines(false);

            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setDrawLabels(false);

            chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            // The Y axis starts at zero. setSpaceTop(100f) adds empty space equal to 100 percent
            // of the axis range above the highest value.
            chart.getAxisLeft().setAxisMinValue(0f);
            chart.getAxisLeft().setSpaceTop(100f);

            data.setValueTextSize(12f);

            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            colors.add(ContextCompat.getColor(getActivity(), R.color.grey_400));
            colors.add(ContextCompat.getColor(getActivity(), R.color.grey_500));
            colors.add(ContextCompat.getColor(getActivity(), R.color.grey_600));

            // Colours cycle over the bubbles in entry order.
            displaySize.setColors(colors);
            displaySize.setHighlightCircleWidth(1.5f);

            int textColor = ContextCompat.getColor(getActivity(), R.color.text_primary);
            data.setValueTextColor(Color.WHITE);
            chart.getXAxis().setTextColor(textColor);
            chart.getAxisLeft().setTextColor(textColor);
            legend.setTextColor(textColor);
            chart.setDescriptionColor(textColor);

            // invalidate only requests a redraw, so the formatter set next is in place when the
            // chart draws.
            chart.invalidate();
            data.setValueFormatter(new ThousandsValueFormatter(new CanSenseUtils()));
        }
        else {
            // With fewer than two vehicle records the chart gets no data set.
            chart = new com.github.mikephil.charting.charts.BubbleChart(getActivity());
        }
        return chart;
    }
}
