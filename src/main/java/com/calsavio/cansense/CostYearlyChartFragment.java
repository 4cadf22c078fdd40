/*
 * Builds a stacked bar chart of fuel and other costs for each month up to the current one, from
 * per-month totals read back from VisualPrefsStore rather than from log rows. The log count from
 * CsDbHelper only decides whether there is anything to draw, and with no logs an empty BarChart is
 * returned. Each month's two totals become one stacked bar at that month's index. The x labels are
 * twelve fixed month names, so skipped months leave empty slots.
 */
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
import java.util.HashMap;
import java.util.List;

public class CostYearlyChartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used here only for the log count check.
        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        // Supplies the per-month totals; CostMonthlyChartFragment saves the current month's totals
        // through saveMonthlyValues.
        VisualPrefsStore vPrefs = new VisualPrefsStore(getActivity());
        // create BarEntry variables to store float entries
        List<BarEntry> csMonthlyCostStats = new ArrayList<>();
        // Index 0 is January and 11 is December; both arrays start at zero, so a month with no
        // stored value stays 0.
        float[] cost_fuel = new float[12];
        float[] cost_oths = new float[12];
        // check if we have any log data to display
        if (dbHelper.getLogCount() >= 1) {
            // get monthly stats for fuel and insurance
            HashMap<String, String> monthlyStats = vPrefs.getMonthlyValues("cost");
            // A missing key falls back to 0, and a present value must be a number string for
            // Float.parseFloat, e.g. "42.5" gives 42.5f.
            cost_fuel[0] = monthlyStats.get("jan_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("jan_cost_fuel")) : 0;
            cost_fuel[1] = monthlyStats.get("feb_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("feb_cost_fuel")) : 0;
            cost_fuel[2] = monthlyStats.get("mar_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("mar_cost_fuel")) : 0;
            cost_fuel[3] = monthlyStats.get("apr_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("apr_cost_fuel")) : 0;
            cost_fuel[4] = monthlyStats.get("may_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("may_cost_fuel")) : 0;
            cost_fuel[5] = monthlyStats.get("jun_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("jun_cost_fuel")) : 0;
            cost_fuel[6] = monthlyStats.get("jul_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("jul_cost_fuel")) : 0;
            cost_fuel[7] = monthlyStats.get("aug_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("aug_cost_fuel")) : 0;
            cost_fuel[8] = monthlyStats.get("sep_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("sep_cost_fuel")) : 0;
            cost_fuel[9] = monthlyStats.get("oct_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("oct_cost_fuel")) : 0;
            cost_fuel[10] = monthlyStats.get("nov_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("nov_cost_fuel")) : 0;
            cost_fuel[11] = monthlyStats.get("dec_cost_fuel") != null ? Float.parseFloat(monthlyStats.get("dec_cost_fuel")) : 0;
            // Same lookup for the other-cost totals, which become the upper segment of each
            // stacked bar.
            cost_oths[0] = monthlyStats.get("jan_cost_oths") != null ? Float.parseFloat(monthlyStats.get("jan_cost_oths")) : 0;
            cost_oths[1] = monthlyStats.get("feb_cost_oths") != null ? Float.parseFloat(monthlyStats.get("feb_cost_oths")) : 0;
            cost_oths[2] = monthlyStats.get("mar_cost_oths") != null ? Float.parseFloat(monthlyStats.get("mar_cost_oths")) : 0;
            cost_oths[3] = monthlyStats.get("apr_cost_oths") != null ? Float.parseFloat(monthlyStats.get("apr_cost_oths")) : 0;
            cost_oths[4] = monthlyStats.get("may_cost_oths") != null ? Float.parseFloat(monthlyStats.get("may_cost_oths")) : 0;
            cost_oths[5] = monthlyStats.get("jun_cost_oths") != null ? Float.parseFloat(monthlyStats.get("jun_cost_oths")) : 0;
            cost_oths[6] = monthlyStats.get("jul_cost_oths") != null ? Float.parseFloat(monthlyStats.get("jul_cost_oths")) : 0;
            cost_oths[7] = monthlyStats.get("aug_cost_oths") != null ? Float.parseFloat(monthlyStats.get("aug_cost_oths")) : 0;
            cost_oths[8] = monthlyStats.get("sep_cost_oths") != null ? Float.parseFloat(monthlyStats.get("sep_cost_oths")) : 0;
            cost_oths[9] = monthlyStats.get("oct_cost_oths") != null ? Float.parseFloat(monthlyStats.get("oct_cost_oths")) : 0;
            cost_oths[10] = monthlyStats.get("nov_cost_oths") != null ? Float.parseFloat(monthlyStats.get("nov_cost_oths")) : 0;
            cost_oths[11] = monthlyStats.get("dec_cost_oths") != null ? Float.parseFloat(monthlyStats.get("dec_cost_oths")) : 0;
            // get current month
            Calendar dateCal = Calendar.getInstance();
            // Calendar months are 0-based, so adding 1 gives the count of months so far, e.g.
            // March gives 3 and the loop visits indices 0 to 2.
            int currentMonth = dateCal.get(Calendar.MONTH) + 1;
            // add months up to the current one that have fuel costs
            for (int i = 0; i < currentMonth; i++) {
                // A month whose fuel total is not above zero gets no bar even if it has other
                // costs, e.g. fuel 0 and insurance 30 shows nothing for that month.
                if (cost_fuel[i] > 0) {
                    // add values and title
                    csMonthlyCostStats.add(new BarEntry(new float[] {cost_fuel[i], cost_oths[i]}, i));
                }
            }
            // create data set
            BarDataSet barDataSet = new BarDataSet(csMonthlyCostStats, "Cost ($)");
            // create title values
            List<String> xValues = new ArrayList<>();
            // All twelve labels are added every time, so an entry's x index i lines up with its
            // month name.
            xValues.add("Jan");
            xValues.add("Feb");
            xValues.add("Mar");
            xValues.add("Apr");
            xValues.add("May");
            xValues.add("Jun");
            xValues.add("Jul");
            xValues.add("Aug");
            xValues.add("Sep");
            xValues.add("Oct");
            xValues.add("Nov");
            xValues.add("Dec");
            // create bar chart and its data
            BarChart barChart = new BarChart(getActivity());
            // xValues has 12 entries while the data set may hold fewer bars; each bar's position
            // comes from its entry's x index, not from list order.
            BarData data = new BarData(xValues, barDataSet);
            // set data on chart
            barChart.setData(data);
            // remove any chart description
            barChart.setDescription("");
            // animate over 1.5 seconds
            barChart.animateY(1500);
            // configure axes
            barChart.getAxisLeft().setDrawGridLines(false);
            // Grid lines are off on all three axes, and the right axis also hides its labels, so
            // only the left axis shows the cost scale.
            barChart.getXAxis().setDrawGridLines(false);
            barChart.getAxisRight().setDrawGridLines(false);
            barChart.getAxisRight().setDrawLabels(false);
            // place X axis at the bottom
            barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            // set Y Axis left to 0
            barChart.getAxisLeft().setAxisMinValue(0.0F);
            // set value text size and colour
            data.setValueTextSize(8f);
            // One resolved colour is reused for the value text, the x labels, the left-axis labels
            // and the legend.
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
            // Colours apply to stack segments in order: the first to fuel, the second to other
            // costs, matching the stack labels.
            colours.add(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            colours.add(ContextCompat.getColor(getActivity(), R.color.grey_400));
            barDataSet.setColors(colours);
            // set legend labels
            barDataSet.setStackLabels(new String[] {"Fuel", "Insurance"});
            // refresh chart
            barChart.invalidate();
            // add value formatter
            data.setValueFormatter(new StackedValueFormatter(true, "", 2));
            // Each stack segment shows its own value to two decimals, e.g. 20 and 5.5 give 20.00 and 5.50.
            return barChart;
        } else {
            // With no logs the fragment still returns a view: an empty chart with no data set.
            return new BarChart(getActivity());
        }
    }
}
