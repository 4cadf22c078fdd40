/*
 * Checks the splash, main screen, dashboard, trips list and data refresh against the local test
 * server. Trip rows are written straight into the database with Trips.insert and dated relative to
 * today by daysAgo, so the expected labels hold whenever the tests run. Network steps trigger a
 * request and then poll with Backend.await until the next started activity or store flag shows
 * that the reply was handled.
 */
package com.calsavio.cansense;

import static com.calsavio.cansense.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsavio.cansense.app.CameraStore;
import com.calsavio.cansense.app.CarparkStore;
import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.RegionPrefs;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.SpeedBandPrefs;
import com.calsavio.cansense.app.StationPrefs;
import com.calsavio.cansense.app.TrafficCache;
import com.calsavio.cansense.app.Trips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final Backend backend = new Backend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * For example, daysAgo(1, "18:05:00") gives yesterday's date as yyyy-MM-dd followed by "
     * 18:05:00".
     */
    static String daysAgo(int days, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()) + " " + time;
    }

    private static String started(android.app.Activity activity) {
        // Peeking does not consume the intent, so await can poll this repeatedly and
        // getNextStartedActivity still returns it afterwards.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashOpensTheMainScreenAfterThreeSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // At 2900 ms nothing has started; another 200 ms, reaching 3100 ms, must start the main
        // screen and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's own intent so that it sees the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Dashboard", tabs.getTabAt(0).getText());
        assertEquals("Trips", tabs.getTabAt(1).getText());
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_updates).isVisible());
        main.findViewById(R.id.fab).performClick();
        assertEquals(MapsActivity.class.getName(), started(main));
    }

    @Test
    public void mapDataIsDownloadedThenTheMapOpens() {
        MainActivity main = Backend.deviceWithToken();
        RegionPrefs regions = new RegionPrefs(app);
        CameraStore cameras = new CameraStore(app);
        StationPrefs stations = new StationPrefs(app);
        CarparkStore carparks = new CarparkStore(app);
        // The four stores fill from separate replies, so the test waits until every flag is set.
        await(() -> regions.isUpdated() && cameras.isUpdated() && stations.isUpdated() && carparks.isUpdated());
        // The expected counts match the data the test server returns.
        assertEquals(3, regions.getRegions().size());
        assertEquals("3.0", regions.getVersion());
        assertEquals(2, cameras.loadSpeedCams().size());
        assertEquals(6, carparks.loadCarparks().size());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_updates, 0);
        await(() -> started(main) != null);
        assertEquals(MapsActivity.class.getName(), started(main));
        assertEquals(3, new TrafficCache(app).getIncidents().size());
        // only the congested links of the three
        assertEquals(2, new SpeedBandPrefs(app).getSpeedBands().size());
    }

    @Test
    public void storesOfAnOlderDataVersionAreMarkedOutdated() {
        RegionPrefs regions = new RegionPrefs(app);
        // A version of "2" differs from the "3.0" the server reports, so its reply must mark the
        // stores outdated.
        regions.setVersion("2");
        regions.setUpdated(true);
        new CameraStore(app).setUpdated(true);
        new StationPrefs(app).setUpdated(true);
        new CarparkStore(app).setUpdated(true);
        MainActivity main = Backend.deviceWithToken();

        // Called directly to start the refresh without going through the menu.
        main.refreshTrafficData();
        await(() -> started(main) != null);
        // this token fetched none of the four stores, so the reply's map marks all of them
        assertFalse(regions.isUpdated());
        assertFalse(new CameraStore(app).isUpdated());
        assertFalse(new StationPrefs(app).isUpdated());
        assertFalse(new CarparkStore(app).isUpdated());
    }

    @Test
    public void dashboardShowsTheLastTripAndItsTotals() {
        CsDbHelper db = new CsDbHelper(app);
        // The row dated yesterday is the newer one, so it is the last trip the dashboard shows.
        Trips.insert(db, daysAgo(3, "08:30:00"), 20, 70, 3.0, 1.5);
        Trips.insert(db, daysAgo(1, "18:05:00"), 35, 90, 4.0, 2.25);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView last = main.findViewById(R.id.tv_dateTime);
        assertTrue(last.getText().toString(), last.getText().toString().startsWith("Last trip: Yesterday,"));
        assertEquals("35", ((TextView) main.findViewById(R.id.tv_dist)).getText().toString());
        assertEquals("20.0", ((TextView) main.findViewById(R.id.tv_dur)).getText().toString());
        // the goal counts up to 100, then down to the average score
        DashboardFragment dashboard = (DashboardFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The score animates over time, so the test waits for it to settle at 83 before reading
        // the label.
        await(() -> dashboard.scoreMax == 83);
        assertEquals("83", ((TextView) main.findViewById(R.id.tv_progress)).getText().toString());
        // the bar's progress layer is clipped to the score (levels run to 10000)
        LayerDrawable bar = (LayerDrawable) ((ProgressBar) main.findViewById(R.id.progressBar)).getProgressDrawable();
        // 83 on a 100 scale is 83 × 100 = 8300 on the level scale.
        assertEquals(8300, bar.findDrawableByLayerId(android.R.id.progress).getLevel());

        main.findViewById(R.id.iv_goalInfo).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLastTripInAnEarlierYearCountsEveryDaySince() {
        Trips.insert(new CsDbHelper(app), daysAgo(400, "08:30:00"), 20, 70, 3.0, 1.5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String last = ((TextView) main.findViewById(R.id.tv_dateTime)).getText().toString();
        // Even a gap of more than a year is shown as a count of days, here 400.
        assertTrue(last, last.startsWith("Last trip: 400 Days Ago,"));
    }

    @Test
    public void tripsListNewestFirstAndARowOpensItsDetail() {
        CsDbHelper db = new CsDbHelper(app);
        // Both trips are dated today, so only the times order them: the 09:00 row is the newest.
        Trips.insert(db, daysAgo(0, "07:00:00"), 20, 70, 3.0, 1.5);
        Trips.insert(db, daysAgo(0, "09:00:00"), 35, 90, 4.0, 2.25);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = Backend.find(main.findViewById(R.id.viewpager), RecyclerView.class);
        // Measuring and laying out the list makes it create its row views, which getChildAt reads
        // next.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView newest = list.getChildAt(0).findViewById(R.id.tv_row_score);
        assertEquals("90", newest.getText().toString());

        // The second row, the 07:00 trip, must open the detail screen with position 1.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("position", -1));
        DetailActivity trip = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals("20", ((TextView) trip.findViewById(R.id.tv_trip_dist)).getText().toString());
        // 4.5 matches 3.0 + 1.5 from the 07:00 row, formatted to two decimals in the default
        // locale.
        assertEquals(String.format(Locale.getDefault(), "%.2f", 4.5), ((TextView) trip.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void aTokenTheServerDoesNotKnowEndsTheSession() {
        SessionPrefs session = new SessionPrefs(app);
        // Marks the session as holding a saved, valid token for a registered user that the server
        // has never issued.
        session.setToken("expired");
        session.setTokenSaved(true);
        session.setSessionValid(true);
        session.setRegistered(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The server refuses the unknown token, which must send the user to the login screen with
        // the login_traffic toast.
        main.refreshTrafficData();
        await(() -> started(main) != null);
        assertEquals(LoginActivity.class.getName(), started(main));
        assertEquals(app.getString(R.string.login_traffic), ShadowToast.getTextOfLatestToast());
        // The token is also marked invalid, so the next start does not reuse it.
        assertFalse(session.isValidToken());
    }
}
