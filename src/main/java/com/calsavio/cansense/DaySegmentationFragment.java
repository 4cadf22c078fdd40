/*
 * Builds a donut chart of how this month's logged trips split across weekday or weekend and day or
 * night. It reads flat pairs of codes from CsDbHelper.getMonthlyTrendData("day", ...), counts each
 * pair into one of four buckets, and turns the counts into shares of all recognised pairs. Shares
 * at or below 0.5% are dropped. When no log exists at all, it returns a PieChart with no data set.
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

public class DaySegmentationFragment extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        final CsDbHelper database = new CsDbHelper(getActivity());
        com.github.mikephil.charting.charts.PieChart chart;
        ArrayList<com.github.mikephil.charting.data.Entry> values = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        // Only the whole log table is checked, not this month, so a month with no data still goes
        // through the sums below.
        if (database.getLogCount() >= 1) {
            int fTotalTrendCount;
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so one is added. The month is then zero-padded to two
            // digits: March gives 3, then "03".
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            String monthCode;
            if (month < 10) {
                monthCode = "0" + month;
            } else {
                monthCode = String.valueOf(month);
            }
            List<String> segList = database.getMonthlyTrendData("day", monthCode, String.valueOf(year));
            // The list is flat pairs of (week part, day part). Integer division drops a trailing
            // unpaired item, so 7 items give 3 pairs.
            fTotalTrendCount = segList.size() / 2;
            int weekendNight = 0;
            int weekendDay = 0;
            int weekdayNight = 0;
            int weekdayDay = 0;
            int none = 0;
            for (int i = 0; i < fTotalTrendCount * 2; i+=2) {
                String packedSeg = segList.get(i);
                // A first code of "WE" or "WD" picks weekend or weekday. Any other first code
                // counts as none and is left out of the shares. A second code of "DY" means day,
                // and any other value counts as night.
                if (packedSeg.equals("WE")) {
                    if (segList.get(i+1).equals("DY"))
                        ++weekendDay;
                    else
                        ++weekendNight;
                } else if (packedSeg.equals("WD")) {
                    if (segList.get(i+1).equals("DY"))
                        ++weekdayDay;
                    else
                        ++weekdayNight;
                } else {
                    ++none;
                }
            }
            // Only recognised pairs form the denominator. Example: pairs WE/DY, WD/NT, WD/DY and
            // XX/DY give one each in three buckets and none = 1, so those three shares are 1/3 ≈
            // 0.333 and weekend night is 0. If the list is empty or every pair is unrecognised,
            // each share is 0f/0, which is NaN. NaN fails every > test below, so no slice is
            // added.
            float weekendDayPerc = (float)weekendDay / (fTotalTrendCount-none);
            float weekendNightPerc = (float)weekendNight / (fTotalTrendCount-none);
            float weekdayDayPerc = (float)weekdayDay / (fTotalTrendCount-none);
            float weekdayNightPerc = (float)weekdayNight / (fTotalTrendCount-none);

            // Shares at or below 0.5% are left out. Each kept share takes the index its label is
            // appended at, so a left-out share shifts no label.
            if (weekdayDayPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(weekdayDayPerc, xVals.size()));
                xVals.add("WEEKDAY (DAY)");
            }
            if (weekdayNightPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(weekdayNightPerc, xVals.size()));
                xVals.add("WEEKDAY (NIGHT)");
            }
            if (weekendDayPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(weekendDayPerc, xVals.size()));
                xVals.add("WEEKEND (DAY)");
            }
            if (weekendNightPerc > 0.005f) {
                values.add(new com.github.mikephil.charting.data.Entry(weekendNightPerc, xVals.size()));
                xVals.add("WEEKEND (NIGHT)");
            }

            // create a dataset and give it a type
            com.github.mikephil.charting.data.PieDataSet displaySize = new com.github.mikephil.charting.data.PieDataSet(values, "");

            // Leaves a 3 dp gap between slices and moves a tapped slice 8 dp outward.
            displaySize.setSliceSpace(3f);
            displaySize.setSelectionShift(8f);

            chart = new com.github.mikephil.charting.charts.PieChart(getActivity());

            // Entry x index n names the label at xVals position n, which the adding code above
            // keeps aligned.
            com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(xVals, displaySize);
            chart.setData(data);
            chart.setDescription("Day segmentation");

            // The shown percentages are recomputed over the kept slices, so they still add to
            // about 100 after small ones are dropped. The PercentFormatter set at the end supplies
            // the percent sign.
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
            // Colours go to slices in the order the slices were added, so the first kept bucket
            // always gets colorPrimaryDark. Four colours cover the at most four slices.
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

            // invalidate only requests a redraw, so the value formatter set right after it is
            // already in place when the chart draws.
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
