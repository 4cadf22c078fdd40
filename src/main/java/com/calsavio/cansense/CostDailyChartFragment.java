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
 * Stacked cost bars for log entries dated today, one bar per entry in query order.
 */
public class CostDailyChartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        // create BarEntry variables to store float entries
        List<BarEntry> csMonthlyCostStats = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        // check if we have any log data to display
        if (dbHelper.getLogCount() >= 1) {
            // get current month and year
            Calendar dateCal = Calendar.getInstance();
            // Calendar.MONTH is 0-based; the +1 makes it comparable with dbMonth below and with
            // the padded query month.
            int currentMonth = dateCal.get(Calendar.MONTH) + 1;
            int currentYear = dateCal.get(Calendar.YEAR);
            int currentDay = dateCal.get(Calendar.DAY_OF_MONTH);
            // check if current month is less than 10
            String cMonth = "";
            // Two-digit month for the query, e.g. 3 becomes "03".
            if (currentMonth < 10) {
                cMonth = "0" + currentMonth;
            } else {
                cMonth = String.valueOf(currentMonth);
            }
            // get monthly stats for fuel and insurance
            List<String> monthlyStats = dbHelper.getMonthlyStats("cost",
                    cMonth, String.valueOf(currentYear));
            int counter = 0;
            // Four strings per entry: datetime, fuel, then two costs summed into the upper stack.
            // Values are parsed before the date check, so a non-numeric field throws even for rows
            // of other days.
            for (int i = 0; i < monthlyStats.size(); i += 4) {
                // get cost values from DB
                float[] values = new float[2];
                values[0] = Float.parseFloat(monthlyStats.get(i + 1));
                values[1] = Float.parseFloat(monthlyStats.get(i + 2)) +
                        Float.parseFloat(monthlyStats.get(i + 3));
                // get and parse DB Datetime string into Date object
                Date dbDate = CanSenseUtils.parseDateTime(monthlyStats.get(i));
                // Rows whose datetime fails to parse get no bar. Only month and day are compared,
                // because the query already limits rows to the current year.
                if (dbDate != null) {
                    // create new calendar instance and set date
                    Calendar dayCal = Calendar.getInstance();
                    dayCal.setTime(dbDate);
                    // get day of month
                    int dbDay = dayCal.get(Calendar.DAY_OF_MONTH);
                    // get month
                    int dbMonth = dayCal.get(Calendar.MONTH) + 1;
                    // check for matching day and month
                    if (dbMonth == currentMonth && dbDay == currentDay) {
                        // add values and title
                        csMonthlyCostStats.add(new BarEntry(values, counter));
                        // The counter grows only for matching rows, so labels run 1, 2, 3 with no
                        // gaps for skipped rows.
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
            // Colours match the stack order: the first is fuel, the second the summed other costs,
            // as with the stack labels.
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
