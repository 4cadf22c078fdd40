/*
 * Builds a donut chart of how this month's trips split between off-peak, morning peak and evening
 * peak. getMonthlyTrendData("peak", ...) returns one code per trip. "AM", "PM" and "NO" are
 * counted, and any other code counts as none and is left out of the shares. Shares at or below
 * 0.5% are dropped, and with no log at all a PieChart with no data is returned.
 */
package com.calsavio.cansense;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsavio.cansense.app.CsDbHelper;
import com.github.mikephil.charting.animation.Easing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeSegmentationFragment extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        final CsDbHelper database = new CsDbHelper(getActivity());
        com.github.mikephil.charting.charts.PieChart chart;
        ArrayList<com.github.mikephil.charting.data.Entry> values = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        if (database.getLogCount() >= 1) {
            int fTotalTrendCount;
            Calendar c = Calendar.getInstance();
            // Zero-based Calendar month plus one, then padded to two digits: March gives "03".
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            String monthCode;
            if (month < 10) {
                monthCode = "0" + month;
            } else {
                monthCode = String.valueOf(month);
            }
            List<String> segList = database.getMonthlyTrendData("peak", monthCode, String.valueOf(year));
            fTotalTrendCount = segList.size();
            int offPeak = 0;
            int peakAM = 0;
            int peakPM = 0;
            int none = 0;
            // One code per trip; unlike the day and road lists, nothing is paired.
            for (int i = 0; i < fTotalTrendCount; i++) {
                String pack = segList.get(i);
                if (pack.equals("AM")) {
                    ++peakAM;
                } else if (pack.equals("PM")) {
                    ++peakPM;
                } else if (pack.equals("NO")) {
                    ++offPeak;
                } else {
                    ++none;
                }
            }
            // Example: [AM, NO, NO, ZZ] gives none = 1 and a denominator of 3, so off-peak is
            // 0.667, AM is 0.333, and PM is 0 and not shown. If no code is recognised, each share
            // is 0f/0, which is NaN, and no slice is added.
            float peakMorningPerc = (float)peakAM / (fTotalTrendCount-none);
            float peakEveningPerc = (float)peakPM / (fTotalTrendCount-none);
            float offPeakPerc = (float)offPeak / (fTotalTrendCount-none);
            // Shares at or below 0.5% are left out. Each kept share takes the index its label is
            // appended at, so a left-out share shifts no label.
            if (offPeakPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(offPeakPerc, xVals.size()));
                xVals.add("OFF-PEAK");
            }
            if (peakMorningPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(peakMorningPerc, xVals.size()));
                xVals.add("AM-PEAK");
            }
            if (peakEveningPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(peakEveningPerc, xVals.size()));
                xVals.add("PM-PEAK");
            }

            // create a dataset and give it a type
            com.github.mikephil.charting.data.PieDataSet displaySize = new com.github.mikephil.charting.data.PieDataSet(values, "");

            displaySize.setSliceSpace(3f);
            displaySize.setSelectionShift(8f);

            chart = new com.github.mikephil.charting.charts.PieChart(getActivity());

            // Entry x index n names the label at xVals position n, as kept by the adding code
            // above.
            com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(xVals, displaySize);
            chart.setData(data);
            chart.setDescription("Time segmentation");

            // Percentages are recomputed over the kept slices only, and the PercentFormatter set
            // at the end adds the percent sign.
            chart.setUsePercentValues(true);
            chart.setExtraOffsets(5, 10, 5, 5);

            chart.setRotationAngle(0);

            chart.setRotationEnabled(true);
            chart.setHighlightPerTapEnabled(true);

            chart.setDrawSliceText(false);
            chart.setDrawHoleEnabled(true);

            chart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

            com.github.mikephil.charting.components.Legend legend = chart.getLegend();
            legend.setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.RIGHT_OF_CHART);
            legend.setXEntrySpace(7f);
            legend.setYEntrySpace(0f);
            legend.setYOffset(0f);

            data.setValueTextSize(12f);

            ArrayList<Integer> colors = new ArrayList<>();
            // Colours go to slices in the order they were added; with at most three slices,
            // grey_600 is never reached.
            colors.add(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            colors.add(ContextCompat.getColor(getActivity(), R.color.grey_400));
            colors.add(ContextCompat.getColor(getActivity(), R.color.grey_500));
            colors.add(ContextCompat.getColor(getActivity(), R.color.grey_600));
            displaySize.setColors(colors);
            chart.setHoleColor(getResources().getColor(R.color.background));

            int textColor = ContextCompat.getColor(getActivity(), R.color.text_primary);
            data.setValueTextColor(Color.WHITE);
            chart.getLegend().setTextColor(textColor);
            chart.setDescriptionColor(textColor);

            // invalidate only requests a redraw, so the formatter set next is in place when the
            // chart draws.
            chart.invalidate();
            data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        }
        else {
            // With no logs the chart gets no data set.
            chart = new com.github.mikephil.charting.charts.PieChart(getActivity());
        }
        return chart;
    }
}
