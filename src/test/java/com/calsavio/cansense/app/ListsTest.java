/*
 * Drives the map screen's list screens against the Backend rule's server. Each test opens
 * MapsActivity through MapsTest.openMap, presses a button, and builds the list activity from the
 * intent that button started. rows() lays out the list fragment's ListView so its row children
 * exist, tapRowMap() taps a row's lite map, and navigation() reads the URI of the activity that
 * tap started. Expected values that depend on the weekday are chosen from today's calendar day.
 */
package com.calsavio.cansense.app;

import static com.calsavio.cansense.Backend.await;
import static com.calsavio.cansense.MapsTest.marker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calsavio.cansense.Backend;
import com.calsavio.cansense.MapsActivity;
import com.calsavio.cansense.MapsTest;
import com.calsavio.cansense.R;
import com.google.android.gms.maps.MapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Rule
    public final Backend backend = new Backend();

    private final Context app = RuntimeEnvironment.getApplication();

    /** The list screen the map button opens, with its rows laid out. */
    private static <T extends android.app.Activity> T openList(MapsActivity maps, int button, Class<T> screen) {
        // Robolectric only records the started intent, so its target class is checked and the list
        // activity is built from it by hand.
        maps.findViewById(button).performClick();
        Intent intent = shadowOf(maps).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView rows(android.support.v7.app.AppCompatActivity list) {
        ListView view = ((ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.list)).getListView();
        // Measuring and a fixed 1080 x 4000 layout give the ListView room to attach every row
        // here; without a layout, getChildAt() has no children to return.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** A tap on the lite map of a list row, away from its marker. */
    private static void tapRowMap(ListView rows, int position) {
        // getChildAt counts attached rows, and these match adapter positions because the laid-out
        // list is never scrolled.
        MapView map = rows.getChildAt(position).findViewById(R.id.mv_lite_map);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (1, 1), with no move between them, form a single tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String navigation(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void carparksNearTheCarAreDrawnAndListedByDistance() {
        Backend.installMapsApp();
        MapsActivity maps = MapsTest.openMap();
        maps.findViewById(R.id.btn_carparks_near).performClick();
        // The carpark markers arrive from the server asynchronously, so the test waits for one
        // before reading snippets.
        await(() -> marker(maps, "Paragon") != null);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The expected first-hour rate follows the weekday: Saturday and Sunday use the higher
        // rate.
        String rate = day == Calendar.SATURDAY || day == Calendar.SUNDAY ? "$2.68 for 1st hr" : "$2.14 for 1st hr";
        assertEquals("Today's parking rates: \n" + rate, marker(maps, "Paragon").getSnippet());
        // One Raffles Place is 3 km away
        assertEquals(null, marker(maps, "One Raffles Place"));

        CarparkLiteActivity list = openList(maps, R.id.btn_carpark_list, CarparkLiteActivity.class);
        ListView rows = rows(list);
        // Five carparks are listed, and the first must be the nearest, which shows that the list
        // is sorted by distance.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("ION Orchard", list.carparks.get(0).getName());

        // The search is delivered through onNewIntent, and rows() is called again so the filtered
        // rows are laid out before they are counted and tapped.
        list.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Wisma"));
        rows = rows(list);
        assertEquals(1, rows.getAdapter().getCount());
        tapRowMap(rows, 0);
        // Tapping the row's map must start navigation and finish the list screen.
        assertTrue(navigation(list).startsWith("google.navigation:q="));
        assertTrue(list.isFinishing());
    }

    @Test
    public void erpRatesAtAChosenTimeListTheChargingGantries() {
        Backend.installMapsApp();
        // Vehicle type "2" is stored before the map opens, so the rates for the chosen time are
        // fetched for that type.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_erp_veh_type", "2").commit();
        MapsActivity maps = MapsTest.openMap();
        maps.findViewById(R.id.btn_erp_time).performClick();
        // The button opens a TimePickerDialog. Setting 08:15 and pressing OK sends the rate
        // request, and await waits until its answer has started the next activity.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(maps).peekNextStartedActivity() != null);

        GantryLiteActivity list = Robolectric.buildActivity(GantryLiteActivity.class, shadowOf(maps).getNextStartedActivity()).setup().get();
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            // no gantry charges at the weekend
            assertEquals(0, list.gantries.size());
            assertEquals(View.VISIBLE, list.emptyView.getVisibility());
            return;
        }
        // at 08:15 only the CTE gantry charges: $2.00, halved for a motorcycle
        assertEquals(1, list.gantries.size());
        assertEquals("CTE (AYE) after Braddell Rd", list.gantries.get(0).getName());
        // The expected price is built with String.format in the default locale, as "$1.00" under a
        // decimal-point locale.
        assertEquals("$" + String.format("%.2f", 1.0), list.gantries.get(0).getPrice());
        assertEquals("07:30-09:00", list.gantries.get(0).getStartTime());
        tapRowMap(rows(list), 0);
        // The navigation target is the gantry's latitude and longitude, separated by ", ".
        assertEquals("google.navigation:q=1.315, 103.846", navigation(list));
    }

    @Test
    public void petrolStationsAreListedByDistanceAndSearched() {
        Backend.installMapsApp();
        MapsActivity maps = MapsTest.openMap();
        PumpStnLiteActivity list = openList(maps, R.id.btn_station_list, PumpStnLiteActivity.class);
        assertEquals(4, list.stations.size());
        assertEquals("Caltex Orchard", list.stations.get(0).getName());

        // A query that matches nothing must leave the list empty, with the empty view showing "No
        // match found."; the later lower-case query still finds one station, so matching ignores
        // case.
        list.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "no such station"));
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        assertEquals("No match found.", list.emptyView.getText().toString());
        list.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "killiney"));
        assertEquals(1, list.stations.size());
        tapRowMap(rows(list), 0);
        assertEquals("google.navigation:q=55 Killiney Rd", navigation(list));
    }

    @Test
    public void listsSortAndShowDistancesInALocaleWithADecimalComma() {
        MapsActivity maps = MapsTest.openMap();
        // The default locale is switched to one with a decimal comma only around the list openings
        // and restored in finally, so later tests keep their locale even when an assertion fails
        // here.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            CarparkLiteActivity carparks = openList(maps, R.id.btn_carpark_list, CarparkLiteActivity.class);
            // rows() lays the rows out so their distances are built under the decimal-comma
            // locale, and the nearest place must still come first.
            rows(carparks);
            assertEquals("ION Orchard", carparks.carparks.get(0).getName());
            PumpStnLiteActivity stations = openList(maps, R.id.btn_station_list, PumpStnLiteActivity.class);
            rows(stations);
            assertEquals("Caltex Orchard", stations.stations.get(0).getName());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
