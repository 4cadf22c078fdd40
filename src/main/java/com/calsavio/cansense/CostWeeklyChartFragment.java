package com.calsavio.cansense;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CsDbHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.StackedValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stacked cost bars for log entries in the current week of the year.
 */
public class CostWeeklyChartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        // create BarEntry variables to store float entries
        List<BarEntry> csMonthlyCostStats = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        // check if we have any log data to display
        if (dbHelper.getLogCount() >= 1) {
            // get current month, year and week
            Calendar dateCal = Calendar.getInstance();
            int currentMonth = dateCal.get(Calendar.MONTH) + 1;
            int currentYear = dateCal.get(Calendar.YEAR);
            // WEEK_OF_YEAR follows the default locale's first day of week; dbWeek also comes from
            // Calendar.getInstance(), so both use the same rule.
            int currentWeek = dateCal.get(Calendar.WEEK_OF_YEAR);
            // check if current month is less than 10
            String cMonth = "";
            if (currentMonth < 10) {
                cMonth = "0" + currentMonth;
            } else {
                cMonth = String.valueOf(currentMonth);
            }
            List<String> monthlyStats = dbHelper.getMonthlyStats("cost",
                    cMonth, String.valueOf(currentYear));
            // A week that began last month also takes that month's rows, ahead of this month's.
            monthlyStats.addAll(0, dbHelper.getLastMonthsWeekStats("cost", dateCal));
            int counter = 0;
            // Four strings per entry: datetime, fuel, then two costs summed into the upper stack.
            // Fields are parsed before the week check, so a bad number throws for any row.
            for (int i = 0; i < monthlyStats.size(); i += 4) {
                // get cost values from DB
                float[] values = new float[2];
                values[0] = Float.parseFloat(monthlyStats.get(i + 1));
                values[1] = Float.parseFloat(monthlyStats.get(i + 2)) +
                        Float.parseFloat(monthlyStats.get(i + 3));
                // get and parse DB Datetime string into Date object
                Date dbDate = CanSenseUtils.parseDateTime(monthlyStats.get(i));
                // Rows with an unparseable datetime are skipped.
                if (dbDate != null) {
                    // get week of year
                    Calendar weekCal = Calendar.getInstance();
                    weekCal.setTime(dbDate);
                    int dbWeek = weekCal.get(Calendar.WEEK_OF_YEAR);
                    // check for matching weeks
                    if (dbWeek == currentWeek) {
                        // add values and title
                        csMonthlyCostStats.add(new BarEntry(values, counter));
                        // Labels count matching rows from 1, not days.
                        xValues.add(String.valueOf(counter + 1));
                        counter++;
                    }
                }
            }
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
            // Colour order follows the stack: fuel first, other costs second.
            colours.add(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            colours.add(ContextCompat.getColor(getActivity(), R.color.grey_400));
            barDataSet.setColors(colours);
            // set legend labels
            barDataSet.setStackLabels(new String[]{"Fuel", "Insurance"});
            // refresh chart
            barChart.invalidate();
            // add value formatter
            data.setValueFormatter(new StackedValueFormatter(true, "", 2));
            // Each stack segment shows its own value to two decimals, e.g. 20 and 5.5 give 20.00 and 5.50.
            return barChart;
        } else {
            // With no log rows, an empty chart without data is returned.
            return new BarChart(getActivity());
        }
    }
}
