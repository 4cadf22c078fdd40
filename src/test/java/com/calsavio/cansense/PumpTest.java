/*
 * Tests the fuel pump screen under Robolectric. One test fetches prices through PumpPriceCache
 * from the Backend server and checks the brand tiles. The others seed a one-pump price list and a
 * 50-litre tank, insert trips, tap "full" on the first tile and confirm. They then check the
 * efficiency row written to the vehicle data, the last-trip mark in SessionPrefs, and the map
 * screen that starts next.
 */
package com.calsavio.cansense;

import static com.calsavio.cansense.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.PumpPriceCache;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.Trips;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PumpTest {
    @Rule
    public final Backend backend = new Backend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A RecyclerView binds no rows until it is measured and laid out; 8000 px is tall enough that
     * every tile exists for getChildAt.
     */
    private static RecyclerView tiles(PumpActivity pump) {
        RecyclerView tiles = pump.findViewById(R.id.my_recycler_view);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 8000);
        return tiles;
    }

    @Test
    public void pricesAreFetchedAndShownByBrand() {
        Backend.deviceWithToken();
        PumpPriceCache prices = new PumpPriceCache(app);
        // The first screen starts the price download. The second is built only once the cache is
        // updated, so it binds from cached prices.
        Robolectric.buildActivity(PumpActivity.class).setup();
        await(prices::isUpdated);

        PumpActivity pump = Robolectric.buildActivity(PumpActivity.class).setup().get();
        RecyclerView tiles = tiles(pump);
        assertEquals(16, tiles.getAdapter().getItemCount());
        TextView firstPrice = tiles.getChildAt(0).findViewById(R.id.tile_price);
        // Formatted with the default locale, as the screen shows it, so the check holds for
        // decimal-comma locales too.
        assertEquals("$" + String.format(Locale.getDefault(), "%.2f", 2.61), firstPrice.getText().toString());
    }

    /** The first run, which starts efficiency tracking, and a pump that sells one fuel. */
    private void firstRunWithATankSize() throws Exception {
        Backend.deviceWithToken();
        PumpPriceCache prices = new PumpPriceCache(app);
        prices.setPumpPrices(new JSONArray("[{\"pump\":\"Shell\",\"fuel\":\"FuelSave 95\",\"type\":\"petrol\",\"price\":2.9}]"));
        // Marking the cache as updated means the screen uses this one-pump list, whose only tile
        // is the first child.
        prices.setUpdated(true);
        // pref_fuel holds the tank size in litres; a full fill counts as 50 litres.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_fuel", "50").commit();
    }

    private static PumpActivity fillUpFull() {
        PumpActivity pump = Robolectric.buildActivity(PumpActivity.class).setup().get();
        tiles(pump).getChildAt(0).findViewById(R.id.tv_pump_full).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the fill; idling runs the work posted after the click before the caller checks
        // the database or started activities.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return pump;
    }

    @Test
    public void fullTankIsRecordedWithTheConsumptionSinceTrackingStarted() throws Exception {
        firstRunWithATankSize();
        CsDbHelper db = new CsDbHelper(app);
        // The two trips are 100 and 400 in the same field, which gives the 300 km the following
        // comment uses.
        Trips.insert(db, MainScreenTest.daysAgo(2, "08:00:00"), 100, 80, 1, 1);
        Trips.insert(db, MainScreenTest.daysAgo(1, "08:00:00"), 400, 80, 1, 1);

        PumpActivity pump = fillUpFull();
        // 50 l over the 300 km since trip 1
        String eff = String.format(Locale.getDefault(), "%.2f", 50 / 3.0);
        assertEquals(eff, db.getVehicleData("eff").get(1));
        // The last trip counted so far is trip 2, so the next fill measures only trips after it.
        assertEquals("2", new SessionPrefs(app).getLastTrip());
        assertEquals(MapsActivity.class.getName(), shadowOf(pump).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFillBeforeAnyTripIsTheStartOfTheNextMeasure() throws Exception {
        firstRunWithATankSize();
        // This fill comes before any trip, so it only marks where the next measure starts.
        fillUpFull();
        CsDbHelper db = new CsDbHelper(app);
        Trips.insert(db, MainScreenTest.daysAgo(2, "08:00:00"), 100, 80, 1, 1);
        Trips.insert(db, MainScreenTest.daysAgo(1, "08:00:00"), 300, 80, 1, 1);

        fillUpFull();
        // 50 l over the 200 km since trip 1
        assertEquals(String.format(Locale.getDefault(), "%.2f", 50 / 2.0), db.getVehicleData("eff").get(3));
    }
}
