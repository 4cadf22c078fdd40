package com.calsavio.cansense;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.ThousandsValueFormatter;
import com.calsavio.cansense.app.VisualPrefsStore;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bar chart of this month's distance entries; also stores the month's total distance.
 */
public class DistanceMonthlyChartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        VisualPrefsStore vPrefs = new VisualPrefsStore(getActivity());
        // create BarEntry variables to store int entries
        List<BarEntry> csMonthlyDistanceStats = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        // check if we have any log data to display
        if (dbHelper.getLogCount() >= 1) {
            // get current month and year
            Calendar dateCal = Calendar.getInstance();
            // MONTH is 0-based. The 1-based value is both padded for the query and passed to
            // saveMonthlyValues.
            int currentMonth = dateCal.get(Calendar.MONTH) + 1;
            int currentYear = dateCal.get(Calendar.YEAR);
            //  check if current month is less than 10
            String cMonth = "";
            // Two digits for the query, e.g. 3 becomes "03".
            if (currentMonth < 10) {
                cMonth = "0" + currentMonth;
            } else {
                cMonth = String.valueOf(currentMonth);
            }
            // get monthly stats
            List<String> monthlyStats = dbHelper.getMonthlyStats("dist",
                    cMonth, String.valueOf(currentYear));
            int[] values = new int[2];
            // This is an int sum starting at 0, so a month with no rows stores "0". It goes in the
            // first slot, with null for the three cost slots that CostMonthlyChartFragment fills.
            int totalDistance = 0;
            int counter = 0;
            // Two strings per entry: the first is not read here, the second is the distance. It
            // must be a whole number; "12.5" or null throws.
            for (int i=0; i < monthlyStats.size(); i+=2) {
                values[0] = Integer.parseInt(monthlyStats.get(i+1));
                // add values and title
                csMonthlyDistanceStats.add(new BarEntry(values[0], counter));
                // Labels number the entries from 1, one label per entry.
                xValues.add(String.valueOf(counter+1));
                counter++;
                // keep track of distance total
                totalDistance += values[0];
            }
            // store total distance of the current month
            vPrefs.saveMonthlyValues(currentMonth, String.valueOf(totalDistance),
                    null, null, null);
            // create data set
            BarDataSet barDataSet = new BarDataSet(csMonthlyDistanceStats, "Distance (km)");
            // create bar chart and its data
            BarChart barChart = new BarChart(getActivity());
            // Labels and entries share x indexes 0, 1, 2 in step.
            BarData data = new BarData(xValues, barDataSet);
            // set data on chart
            barChart.setData(data);
            // remove any chart description
            barChart.setDescription("");
            // animate over 1.5 seconds
            barChart.animateXY(1500, 1500);
            // configure axes
            barChart.getAxisLeft().setDrawGridLines(false);
            barChart.getXAxis().setDrawGridLines(false);
            barChart.getAxisRight().setDrawGridLines(false);
            barChart.getAxisRight().setDrawLabels(false);
            // place X axis at the bottom
            barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            // set Y Axis left to 0
            barChart.getAxisLeft().setAxisMinValue(0.0F);
            // set value text size and colour
            data.setValueTextSize(8f);
            int textColour = ContextCompat.getColor(getActivity(), R.color.text_primary);
            data.setValueTextColor(textColour);
            // set labels colour
            barChart.getXAxis().setTextColor(textColour);
            // set Y left axis text colour
            barChart.getAxisLeft().setTextColor(textColour);
            // set legend labels colour
            barChart.getLegend().setTextColor(textColour);
            // set dataset bar colour
            barDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.grey_500));
            // refresh chart
            barChart.invalidate();
            // add value formatter
            data.setValueFormatter(new ThousandsValueFormatter(new CanSenseUtils()));
            return barChart;
        } else {
            // With no log rows, an empty chart is returned and nothing is saved.
            return new BarChart(getActivity());
        }
    }
}
