package com.calsavio.cansense;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.VisualPrefsStore;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.StackedValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stacked bar chart of this month's log entries, fuel at the bottom and the other two cost fields
 * summed above it; also stores the month's totals.
 */
public class CostMonthlyChartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        VisualPrefsStore vPrefs = new VisualPrefsStore(getActivity());
        // create BarEntry variables to store float entries
        List<BarEntry> csMonthlyCostStats = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        // check if we have any log data to display
        if (dbHelper.getLogCount() >= 1) {
            // get current month and year
            Calendar dateCal = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so January reads 0 and becomes 1 here; this 1-based
            // number is also what saveMonthlyValues receives.
            int currentMonth = dateCal.get(Calendar.MONTH) + 1;
            int currentYear = dateCal.get(Calendar.YEAR);
            // check if current month is less than 10
            String cMonth = "";
            // Pads to two digits for the query, e.g. 3 becomes "03" while 11 stays "11".
            if (currentMonth < 10) {
                cMonth = "0" + currentMonth;
            } else {
                cMonth = String.valueOf(currentMonth);
            }
            // get monthly stats for fuel and insurance
            List<String> monthlyStats = dbHelper.getMonthlyStats("cost",
                    cMonth, String.valueOf(currentYear));
            // Both totals start at 0, so a month with no rows stores "0.0" for each. They are
            // saved below with null in the first two slots; DistanceMonthlyChartFragment fills the
            // first slot instead.
            float totalFuelCost = 0;
            float totalOthersCost = 0;
            int counter = 0;
            // Results come as a flat list of four strings per entry: the first is not read here,
            // i+1 is fuel, and i+2 and i+3 are summed. A size that is not a multiple of four
            // throws at the last group, and a null or non-numeric field stops the view being
            // built.
            for (int i=0; i < monthlyStats.size(); i+=4) {
                float[] values = new float[2];
                values[0] = Float.parseFloat(monthlyStats.get(i+1));
                values[1] = Float.parseFloat(monthlyStats.get(i+2)) +
                        Float.parseFloat(monthlyStats.get(i+3));
                // add values and title
                csMonthlyCostStats.add(new BarEntry(values, counter));
                // Labels are a running count from 1, not the day of month, so there is exactly one
                // label per entry.
                xValues.add(String.valueOf(counter+1));
                counter++;
                // keep track of totals
                totalOthersCost += Float.parseFloat(monthlyStats.get(i+2)) +
                        Float.parseFloat(monthlyStats.get(i+3));
                totalFuelCost += Float.parseFloat(monthlyStats.get(i+1));
            }
            // store total costs of the current month
            vPrefs.saveMonthlyValues(currentMonth, null, null,
                    String.valueOf(totalFuelCost), String.valueOf(totalOthersCost));
            // create data set
            BarDataSet barDataSet = new BarDataSet(csMonthlyCostStats, "Cost ($)");
            // create bar chart and its data
            BarChart barChart = new BarChart(getActivity());
            BarData data = new BarData(xValues, barDataSet);
            // set data on chart
            barChart.setData(data);
            // remove any chart description
            barChart.setDescription("");
            // animate over 1.5 seconds
            barChart.animateY(1500);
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
            data.setValueTextSize(10f);
            int textColour = ContextCompat.getColor(getActivity(), R.color.text_primary);
            data.setValueTextColor(textColour);
            // set labels colour
            barChart.getXAxis().setTextColor(textColour);
            // set Y left axis text colour
            barChart.getAxisLeft().setTextColor(textColour);
            // set legend labels colour
            barChart.getLegend().setTextColor(textColour);
            // set dataset bar colours
            List<Integer> colours = new ArrayList<>();
            // Colour order follows the stack order: the first colour and the "Fuel" label go to
            // values[0], the second to the summed other costs.
            colours.add(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            colours.add(ContextCompat.getColor(getActivity(), R.color.grey_400));
            barDataSet.setColors(colours);
            // set legend labels
            barDataSet.setStackLabels(new String[] {"Fuel", "Insurance"});
            // refresh chart
            barChart.invalidate();
            // add value formatter
            data.setValueFormatter(new StackedValueFormatter(true, "", 2));
            // StackedValueFormatter(true, "", 2) labels each stack segment with its own value to two
            // decimals, e.g. 20 and 5.5 show as 20.00 and 5.50.
            return barChart;
        } else {
            // With no log rows, an empty chart without data is returned and no totals are saved.
            return new BarChart(getActivity());
        }
    }
}
