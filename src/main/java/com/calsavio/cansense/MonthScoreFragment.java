/*
 * Charts every score row of the current month as a line of points and, as a side effect, stores
 * that month's weighted average in VisualPrefsStore. The rows come from CsDbHelper under the
 * "score_noDate" key as a flat list of two slots per row, so unlike the day and week charts no
 * date filtering happens here. The save runs on every view creation when logs exist, so the stored
 * monthly figure is refreshed whenever this chart is built.
 */
package com.calsavio.cansense;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.ThousandsValueFormatter;
import com.calsavio.cansense.app.VisualPrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthScoreFragment extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView;
        com.github.mikephil.charting.charts.LineChart chart;

        CsDbHelper dbHelper = new CsDbHelper(getActivity());
        VisualPrefsStore prefsStore = new VisualPrefsStore(getActivity());
        ArrayList<com.github.mikephil.charting.data.Entry> yData = new ArrayList<>();
        ArrayList<String> xData = new ArrayList<>();

        if (dbHelper.getLogCount() >= 1) {


            Calendar cal = Calendar.getInstance();
            final int year;

            // Calendar.MONTH is 0-based; the +1 month feeds both the query string and the month
            // slot passed to saveMonthlyValues.
            int month = (cal.get(Calendar.MONTH)) + 1;
            //Month as two digits
            String monthString = month < 10 ? "0" + month : String.valueOf(month);
            year = cal.get(Calendar.YEAR);

            List<String> monthlyStats = dbHelper.getMonthlyStats("score_noDate", monthString,
                    String.valueOf(year));
            // xAxis counts plotted rows; the whole list, not the chart entries, is what gets
            // handed to weightedAverage afterwards.
            int xAxis = 0;

            // Two slots per row, with the score at i + 1; every row is plotted, so five rows give
            // x 0 to 4 labelled "1" to "5".
            for (int i = 0; i < monthlyStats.size(); i += 2) {
                xAxis++;
                yData.add(new com.github.mikephil.charting.data.Entry(Integer.parseInt(monthlyStats.get(i + 1)), xAxis - 1));
                xData.add(String.valueOf(xAxis));
            }

            //Save the individual monthly data to be retrieved for displaying the overall yearly data
            prefsStore.saveMonthlyValues(month, null,
                    String.valueOf(CanSenseUtils.weightedAverage(monthlyStats)), null,
                    null);

            com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(yData, "Score [0 - 100]");
            chart = new com.github.mikephil.charting.charts.LineChart(getActivity());
            com.github.mikephil.charting.data.LineData chartData = new com.github.mikephil.charting.data.LineData(xData, dataSet);
            chart.setData(chartData); // set the data and list of labels into chart
            chart.setDescription("");  // set the description

            chart.animateY(1500);

            //left axis
            chart.getAxisLeft().setDrawGridLines(false);
            chart.getXAxis().setDrawGridLines(false);

            //right axis
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setDrawLabels(false);

            //x axis
            chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            // The left axis starts at 0 so the 0 to 100 score range is not cropped to the month's
            // lowest score.
            chart.getAxisLeft().setAxisMinValue(0f);

            chartData.setValueTextSize(8f);

            // The dark primary colour marks the point circles, grey the line and its fill, and the
            // background colour the circle holes.
            final int colorPrimary = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark);
            final int gridColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.grey_500);
            final int background = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.background);
            dataSet.setColor(gridColor);
            dataSet.setFillColor(gridColor);

            dataSet.setDrawFilled(true);
            dataSet.setCircleColor(colorPrimary);
            dataSet.setCircleColorHole(background);
            dataSet.setCircleRadius(12f);
            dataSet.setLineWidth(6f);

            final int colorTextPrimary = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.text_primary);
            chartData.setValueTextColor(colorTextPrimary);
            chart.getXAxis().setTextColor(colorTextPrimary);
            chart.getAxisLeft().setTextColor(colorTextPrimary);
            chart.getLegend().setTextColor(colorTextPrimary);

            chart.invalidate(); // refresh
            chartData.setValueFormatter(new ThousandsValueFormatter(new CanSenseUtils()));

            rootView = chart;
        } else {
            // Without logs nothing is queried or saved, and an empty chart is returned.
            chart = new com.github.mikephil.charting.charts.LineChart(getActivity());
            rootView = chart;
        }

        return rootView;
    }
}
