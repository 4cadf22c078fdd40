/*
 * Checks the trend screens against trips stored through Trips.insert. Before each test, two trips
 * ending today are stored: 20 km scoring 70 with costs 3.0 and 1.5, and 35 km scoring 90 with 4.0
 * and 2.25. Each test builds a trend activity and reads chart data back from the fragments its
 * pager created, found by page(). Monthly values in VisualPrefsStore are keyed by the current
 * month's short name plus a suffix such as "_score".
 */
package com.calsavio.cansense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.Trips;
import com.calsavio.cansense.app.VisualPrefsStore;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TrendsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The US locale keeps the key the same whatever the default locale is; for example, month
     * index 11 gives "Dec", which is lower-cased to "dec".
     */
    private final String month = new DateFormatSymbols(Locale.US).getShortMonths()[Calendar.getInstance().get(Calendar.MONTH)]
            .toLowerCase(Locale.US);

    @Before
    public void twoTripsToday() {
        CsDbHelper db = new CsDbHelper(app);
        // The trips end at 07:00 and 09:00 on the same day, so the week chart gets them in that
        // order, with x labels "1" and "2".
        Trips.insert(db, MainScreenTest.daysAgo(0, "07:00:00"), 20, 70, 3.0, 1.5);
        Trips.insert(db, MainScreenTest.daysAgo(0, "09:00:00"), 35, 90, 4.0, 2.25);
    }

    private static <T extends Fragment> T page(AppCompatActivity activity, Class<T> type) {
        // Returns the first attached fragment of the requested type. The pager must have created
        // it during setup(); otherwise the AssertionError names the missing page.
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
        // Entries are placed by their x index, so the check does not depend on the order in which
        // the data set returns them.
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
        // Each bar is one trip stacked as {fuel, other costs}, taken from the fuel and insurance
        // that Trips.insert stored; bar 0 is the 07:00 trip.
        assertArrayEquals(new float[]{3.0f, 1.5f}, monthChart.getData().getDataSetByIndex(0).getYVals().get(0).getVals(), 0);
        assertArrayEquals(new float[]{4.0f, 2.25f}, monthChart.getData().getDataSetByIndex(0).getYVals().get(1).getVals(), 0);
        // The month totals are sums over both trips: fuel 3.0 + 4.0 = 7.0 and other costs 1.5 +
        // 2.25 = 3.75, both stored as strings.
        assertEquals("7.0", new VisualPrefsStore(app).getMonthlyValues("cost").get(month + "_cost_fuel"));
        assertEquals("3.75", new VisualPrefsStore(app).getMonthlyValues("cost").get(month + "_cost_oths"));
    }

    @Test
    public void weekChartsHoldEveryTripOfThisWeekEvenFromLastMonth() {
        CsDbHelper db = new CsDbHelper(app);
        // Adds one 10 km trip at noon on each of the six previous days; only those inside the
        // current week must appear in the week charts.
        for (int days = 1; days <= 6; days++) {
            Trips.insert(db, MainScreenTest.daysAgo(days, "12:00:00"), 10, 50, 1.0, 0.5);
        }
        // today's two trips and one a day since the week began, which may be in last month
        Calendar today = Calendar.getInstance();
        // For a week starting on Sunday with today a Wednesday, (4 - 1 + 7) % 7 = 3 earlier days,
        // plus today's 2 trips, gives 5. The + 7 keeps the remainder non-negative when the week
        // starts on a later weekday number than today's; for a Monday-first week on a Sunday, (1 -
        // 2 + 7) % 7 = 6.
        int thisWeek = 2 + (today.get(Calendar.DAY_OF_WEEK) - today.getFirstDayOfWeek() + 7) % 7;

        // Each trend activity is built after the extra trips are stored, so its charts read them;
        // the score, distance and cost week charts must all count the same trips.
        LineChart scores = (LineChart) page(Robolectric.buildActivity(TrendScoreActivity.class).setup().get(), WeekScoreFragment.class).getView();
        assertEquals(thisWeek, scores.getData().getDataSetByIndex(0).getEntryCount());
        BarChart distances = (BarChart) page(Robolectric.buildActivity(TrendDistActivity.class).setup().get(), WeekDistanceFragment.class).getView();
        assertEquals(thisWeek, distances.getData().getDataSetByIndex(0).getEntryCount());
        BarChart costs = (BarChart) page(Robolectric.buildActivity(TrendCostActivity.class).setup().get(), CostWeeklyChartFragment.class).getView();
        assertEquals(thisWeek, costs.getData().getDataSetByIndex(0).getEntryCount());
    }

    private static List<String> sliceLabels(Fragment page) {
        PieData data = ((PieChart) page.getView()).getData();
        List<String> labels = new ArrayList<>();
        // Each slice's label is looked up through its x index, so the list holds only the slices
        // that exist, in the order of the data set.
        for (Entry slice : data.getDataSetByIndex(0).getYVals()) {
            labels.add(data.getXVals().get(slice.getXIndex()));
        }
        return labels;
    }

    @Test
    public void usagePiesLabelEachSliceWhenAShareIsMissing() {
        // Rows 1 and 2 are the two trips stored before the test. Both get the same codes, and then
        // only "weekend" changes for row 2, giving one WE and one WD trip, both NT and PM, with
        // prCt 0.4 and the other road shares 0.
        ContentValues codes = new ContentValues();
        codes.put("weekend", "WE");
        codes.put("day", "NT");
        codes.put("peak", "PM");
        codes.put("prHw", "0");
        codes.put("prTu", "0");
        codes.put("prCt", "0.4");
        new CsDbHelper(app).getWritableDatabase().update("Log", codes, "log_id = ?", new String[]{"1"});
        codes.put("weekend", "WD");
        new CsDbHelper(app).getWritableDatabase().update("Log", codes, "log_id = ?", new String[]{"2"});

        TrendUsageActivity usage = Robolectric.buildActivity(TrendUsageActivity.class).setup().get();
        // no expressway, tunnel, off-peak, morning peak or weekday daytime share
        assertEquals(Arrays.asList("CITY", "OTHERS"), sliceLabels(page(usage, RoadSegmentationFragment.class)));
        assertEquals(Arrays.asList("PM-PEAK"), sliceLabels(page(usage, TimeSegmentationFragment.class)));
        ((ViewPager) usage.findViewById(R.id.viewpager_chart)).setCurrentItem(3);
        // The day pie is on page 3 of the pager, so the test moves there and idles the looper
        // before it looks up DaySegmentationFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("WEEKDAY (NIGHT)", "WEEKEND (NIGHT)"), sliceLabels(page(usage, DaySegmentationFragment.class)));
    }
}
