/*
 * Builds a donut chart of how this month's driving splits into expressway, tunnel, city and other
 * road. getMonthlyTrendData("road", ...) returns flat triples, one per record. The three columns
 * are summed and each sum divided by the record count, so the shares are plain averages of
 * per-record values, not weighted by distance. Whatever is left of 1 after the three shares
 * becomes "other". Shares at or below 0.5% are dropped, and with no log at all a PieChart with no
 * data is returned.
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

public class RoadSegmentationFragment extends android.support.v4.app.Fragment {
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
            List<String> segList = database.getMonthlyTrendData("road", monthCode, String.valueOf(year));
            fTotalTrendCount = segList.size();
            float totalDist = 0;
            float totalTunnel = 0;
            float totalCity = 0;
            // Integer division drops a trailing incomplete triple, so 8 items give 2 records.
            int count = fTotalTrendCount / 3;
            for (int i = 0; i < count * 3; i+=3) {
                totalDist += Float.parseFloat(segList.get(i));
                totalTunnel += Float.parseFloat(segList.get(i+1));
                totalCity += Float.parseFloat(segList.get(i+2));
            }
            // Example: records (0.6, 0.1, 0.3) and (0.4, 0.0, 0.5) give totals 1.0, 0.1 and 0.8
            // over count 2. That makes tunnel 0.05, city 0.4, expressway (1.0 − 0.1) / 2 = 0.45,
            // and other 1 − 0.45 − 0.4 − 0.05 = 0.1. With no records every share is 0f/0, which is
            // NaN, so no slice passes the tests below.
            float tunnelPerc = totalTunnel / (float) count;
            float cityPerc = totalCity / (float) count;
            float highwayPerc = (totalDist - totalTunnel) / (float) count;
            // If the three shares sum to more than 1, other is negative and fails its > 0.005
            // test.
            float otherPerc = 1 - highwayPerc - cityPerc - tunnelPerc;

            // Shares at or below 0.5% are left out. Each kept share takes the index its label is
            // appended at, so a left-out share shifts no label.
            if (highwayPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(highwayPerc, xVals.size()));
                xVals.add("EXPRESSWAY");
            }
            if (tunnelPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(tunnelPerc, xVals.size()));
                xVals.add("TUNNEL");
            }
            if (cityPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(cityPerc, xVals.size()));
                xVals.add("CITY");
            }
            if (otherPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(otherPerc, xVals.size()));
                xVals.add("OTHERS");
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
            chart.setDescription("Road segmentation");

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
            // Colours go to slices in the order they were added, so the first kept category always
            // gets colorPrimaryDark.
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
