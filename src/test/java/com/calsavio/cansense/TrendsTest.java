package com.calsavio.cansense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.Trips;
import com.calsavio.cansense.app.VisualPrefsStore;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TrendsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final String month = new DateFormatSymbols(Locale.US).getShortMonths()[Calendar.getInstance().get(Calendar.MONTH)]
            .toLowerCase(Locale.US);

    @Before
    public void twoTripsToday() {
        CsDbHelper db = new CsDbHelper(app);
        Trips.insert(db, MainScreenTest.daysAgo(0, "07:00:00"), 20, 70, 3.0, 1.5);
        Trips.insert(db, MainScreenTest.daysAgo(0, "09:00:00"), 35, 90, 4.0, 2.25);
    }

    private static <T extends Fragment> T page(AppCompatActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    @Test
    public void scoreTrendsChartTheStoredScoresAndKeepTheMonthAverage() {
        TrendScoreActivity trends = Robolectric.buildActivity(TrendScoreActivity.class).setup().get();

        LineChart week = (LineChart) page(trends, WeekScoreFragment.class).getView();
        float[] scores = new float[2];
        for (Entry entry : week.getData().getDataSetByIndex(0).getYVals()) {
            scores[entry.getXIndex()] = entry.getVal();
        }
        assertArrayEquals(new float[]{70, 90}, scores, 0);
        assertEquals(Arrays.asList("1", "2"), week.getData().getXVals());
        // weighted by distance: (20 * 70 + 35 * 90) / 55, rounded up
        assertEquals("83", new VisualPrefsStore(app).getMonthlyValues("score").get(month + "_score"));
    }

    @Test
    public void costTrendsStackFuelUnderTheOtherCostsAndKeepTheMonthTotals() {
        TrendCostActivity trends = Robolectric.buildActivity(TrendCostActivity.class).setup().get();

        BarChart monthChart = (BarChart) page(trends, CostMonthlyChartFragment.class).getView();
        assertArrayEquals(new float[]{3.0f, 1.5f}, monthChart.getData().getDataSetByIndex(0).getYVals().get(0).getVals(), 0);
        assertArrayEquals(new float[]{4.0f, 2.25f}, monthChart.getData().getDataSetByIndex(0).getYVals().get(1).getVals(), 0);
        assertEquals("7.0", new VisualPrefsStore(app).getMonthlyValues("cost").get(month + "_cost_fuel"));
        assertEquals("3.75", new VisualPrefsStore(app).getMonthlyValues("cost").get(month + "_cost_oths"));
    }
}
