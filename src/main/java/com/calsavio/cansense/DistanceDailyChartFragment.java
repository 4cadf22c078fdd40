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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Bar chart of today's distance entries, one bar per log row in query order.
 */
public class DistanceDailyChartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        // create BarEntry variables to store int entries
        List<BarEntry> csMonthlyDistanceStats = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        // check if we have any log data to display
        if (dbHelper.getLogCount() >= 1) {
            // get current month and year
            Calendar dateCal = Calendar.getInstance();
            // MONTH is 0-based; the +1 lets it match dbMonth and the padded query month.
            int currentMonth = dateCal.get(Calendar.MONTH) + 1;
            int currentYear = dateCal.get(Calendar.YEAR);
            int currentDay = dateCal.get(Calendar.DAY_OF_MONTH);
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
            int values = 0;
            int counter = 0;
            // Two strings per entry: datetime, then a whole-number distance. The distance is
            // parsed before the date check, so a non-integer value throws even for rows of other
            // days.
            for (int i = 0; i < monthlyStats.size(); i += 2) {
                values = Integer.parseInt(monthlyStats.get(i + 1));
                // get and parse DB Datetime string into Date object
                Date dbDate = CanSenseUtils.parseDateTime(monthlyStats.get(i));
                // Rows whose datetime does not parse get no bar.
                if (dbDate != null) {
                    // create new calendar instance and set date
                    Calendar dayCal = Calendar.getInstance();
                    // Only month and day are compared, because the query already limits rows to
                    // the current year.
                    dayCal.setTime(dbDate);
                    // get day of month
                    int dbDay = dayCal.get(Calendar.DAY_OF_MONTH);
                    // get month
                    int dbMonth = dayCal.get(Calendar.MONTH) + 1;
                    // check for matching day and month
                    if (dbMonth == currentMonth && dbDay == currentDay) {
                        // add values and title
                        csMonthlyDistanceStats.add(new BarEntry(values, counter));
                        // The counter advances only on matches, so labels run 1, 2, 3 without
                        // gaps.
                        xValues.add(String.valueOf(counter + 1));
                        counter++;
                    }
                }
            }
            // create data set
            BarDataSet barDataSet = new BarDataSet(csMonthlyDistanceStats, "Distance (km)");
            // create bar chart and its data
            BarChart barChart = new BarChart(getActivity());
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
            data.setValueTextSize(10f);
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
            // With no log rows, an empty chart without data is returned.
            return new BarChart(getActivity());
        }
    }
}
