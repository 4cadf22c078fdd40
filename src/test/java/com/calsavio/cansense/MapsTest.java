/*
 * Drives the map screen end to end under Robolectric, against the server and helpers of the
 * Backend rule. openMap takes a device through its token and map-data downloads, fires the traffic
 * refresh, and starts MapsActivity from the intent the main screen launched. It then waits for the
 * info and camera layers and feeds one GPS fix on Orchard Road. The helpers inject fixes through
 * the shadow LocationManager, tap a marker at its projected screen point, draw frames so the
 * sliding panel animates, and click rows of the bus list. The tests read markers, dialogs, spoken
 * text, started intents and the trip database. Screen work is posted to the main looper or
 * finishes later, so nearly every check goes through await or a looper idle.
 */
package com.calsavio.cansense;

import static com.calsavio.cansense.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsavio.cansense.app.BusArrival;
import com.calsavio.cansense.app.CameraStore;
import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.RouteGroup;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.calsavio.cansense.app.CarparkStore;
import com.calsavio.cansense.app.RegionPrefs;
import com.calsavio.cansense.app.StationPrefs;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * The rule is shared by every test; its server field and static helpers such as await,
     * deviceWithToken and find are used throughout.
     */
    @Rule
    public final Backend backend = new Backend();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A GPS fix, as the location manager hands it to the map screen. */
    static void fix(double lat, double lng) {
        // Stamps the fix with the current wall-clock time; use the three-argument form when
        // successive fixes need spaced times.
        fix(lat, lng, System.currentTimeMillis());
    }

    static void fix(double lat, double lng, long time) {
        // simulateLocation hands the fix to whatever listeners the screen registered with the
        // shadow LocationManager. The elapsed-realtime stamp comes from SystemClock, so it
        // advances with each looper idleFor. The wall-clock time is passed in separately, which
        // lets drive space fixes 10 s apart on both clocks.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The map screen of a device whose map data is downloaded, with the car on Orchard Road. */
    public static MapsActivity openMap() {
        MainActivity main = Backend.deviceWithToken();
        // Opening the map before all four stores report updated would draw its layers from empty
        // data.
        await(() -> new RegionPrefs(app()).isUpdated() && new CameraStore(app()).isUpdated()
                && new StationPrefs(app()).isUpdated() && new CarparkStore(app()).isUpdated());
        // the drawer's updates fetch the traffic and speed bands, then open the map
        main.refreshTrafficData();
        // Robolectric records started activities instead of launching them, so the test waits for
        // the intent and builds the activity from it itself.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Granted before setup, so the activity can start location updates while it is being
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Both layers must be drawn before the first fix; later tests look up their markers.
        await(() -> maps.tripState.isInfoLayerDrawn() && maps.tripState.isCameraLayerDrawn());
        fix(1.3040, 103.8320);
        // Waiting until the tracker holds this fix makes it the starting point for the fixes,
        // distances and car marker the tests check afterwards.
        await(() -> maps.locationTracker.getLastLocation() != null);
        return maps;
    }

    /**
     * Returns the first marker, in getMarkers order, whose title starts with the prefix, or null.
     * Untitled markers, such as the car and clusters, are never matched.
     */
    public static Marker marker(MapsActivity maps, String titleStart) {
        for (Marker marker : maps.map.getMarkers()) {
            if (marker.getTitle() != null && marker.getTitle().startsWith(titleStart)) {
                return marker;
            }
        }
        return null;
    }

    /** A tap on the map view where the marker is drawn. */
    static void tap(MapsActivity maps, Marker marker) {
        // Projects the marker's position with the current camera, so the tap lands on the marker
        // at any zoom.
        Point p = maps.map.getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        View view = maps.findViewById(R.id.map_view);
        // The down and up events share one point and are 50 ms apart, so they read as a click
        // rather than a drag or a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // Click handlers run on the main looper; idling runs them before the caller looks for
        // dialogs or camera changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trafficLayersAreDrawnAroundTheCarAndAPhotoOpensOnTap() {
        MapsActivity maps = openMap();
        // pull to refresh: the layers are drawn again around the car
        maps.onRefresh();
        await(() -> marker(maps, "Roadwork") != null);

        // The trailing space in "Roadwork (" only matches titles that carry the age of the
        // roadwork.
        assertTrue(marker(maps, "Roadwork (").getTitle().endsWith(" mins ago)"));
        assertTrue(marker(maps, "ION Orchard").getSnippet().startsWith("Available lots: "));
        assertTrue(marker(maps, "Speed Camera #12") != null);
        // camera numbers above 25 are laser zones
        assertTrue(marker(maps, "Police Speed Laser Camera Zone #31") != null);
        // After the refresh there is still exactly one tile overlay, so drawing again does not
        // stack a second one.
        assertEquals(1, maps.map.getTileOverlays().size());

        Marker photo = null;
        // Picks the traffic-photo marker by the camera path at the end of its snippet; if several
        // match, the last one wins.
        for (Marker m : maps.map.getMarkers()) {
            if (m.getSnippet() != null && m.getSnippet().endsWith("/camera/1701")) {
                photo = m;
            }
        }
        tap(maps, photo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's time line repeats the tapped marker's title, and its WebView is loaded with
        // HTML that names the same camera path.
        assertEquals(photo.getTitle(), ((TextView) dialog.findViewById(R.id.tv_img_time)).getText().toString());
        assertTrue(shadowOf((WebView) dialog.findViewById(R.id.wv_dialog)).getLastLoadData().data.contains("/camera/1701"));
    }

    @Test
    public void markersClusterBelowZoom15AndACusterTapZoomsIn() {
        MapsActivity maps = openMap();
        maps.onRefresh();
        await(() -> marker(maps, "Roadwork") != null);

        // Zoom 13 is below 15, so the titled markers fold into clusters and the Roadwork lookup
        // returns null.
        maps.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1.3040, 103.8320), 13));
        await(() -> marker(maps, "Roadwork") == null);
        Marker cluster = null;
        for (Marker m : maps.map.getMarkers()) {
            // The car marker is also untitled but sits exactly at 1.3040, the latitude the fix
            // set, so the exact double comparison is enough to leave it out.
            if (m.getTitle() == null && m.getPosition().latitude != 1.3040) {
                cluster = m;
            }
        }
        tap(maps, cluster);
        // Tapping the cluster zooms in to at least 15, where the individual markers are drawn
        // again.
        await(() -> maps.map.getCameraPosition().zoom >= 15);
        await(() -> marker(maps, "Roadwork") != null);
    }

    /** Draws the screen frame by frame for a second, as the display would: the panel slides. */
    private static void frames(MapsActivity maps) {
        // Each draw of the decor view lets the panel animation advance, and each idle moves the
        // clock: 60 × 16 ms is 960 ms of frames on a 320 × 470 bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            maps.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void clickListItem(ExpandableListView list, long packedPosition) {
        // An ExpandableListView has no child views until it is measured and laid out; the 2000 px
        // height lets every row exist, so getChildAt can find the target.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        // Turns the packed group/child position into a flat row index. Subtracting the first
        // visible position gives the child view's index.
        int flat = list.getFlatListPosition(packedPosition);
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
    }

    /**
     * Lists the arrivals of one bus group as "serviceNo operator", for example "7 SBST".
     */
    private static List<String> services(MapsActivity maps, int group) {
        List<String> services = new ArrayList<>();
        for (BusArrival service : maps.busGroups.get(group).items) {
            services.add(service.getServiceNo() + " " + service.getOperator());
        }
        return services;
    }

    @Test
    public void busArrivalsOfTheNearbyStopsFillThePanel() {
        MapsActivity maps = openMap();
        maps.findViewById(R.id.btn_bus).performClick();
        // the two stops within 600 m of the car, the nearer first with its arrivals
        await(() -> maps.busList.isGroupExpanded(0) && maps.busAdapter.getGroupCount() == 2);
        frames(maps);
        // After a second of frames the panel has settled at its anchored state.
        assertEquals(SlidingUpPanelLayout.PanelState.ANCHORED, maps.slidingPanel.getPanelState());
        assertEquals("09022", maps.busGroups.get(0).header.getCode());
        assertEquals(Arrays.asList("7 SBST", "105 SMRT"), services(maps, 0));
        BusArrival seven = maps.busGroups.get(0).items.get(0);
        int eta = Integer.parseInt(seven.getEta());
        // The first ETA falls between 0 and 7 minutes and the next one is exactly 8 later: an ETA
        // of "3" gives a next ETA of "11".
        assertTrue(eta >= 0 && eta < 8);
        assertEquals(String.valueOf(eta + 8), seven.getNextEta());
        assertEquals("SEA", seven.getLoad());
        assertEquals("WAB", seven.getAccessType());

        // a tap on the other stop asks for its arrivals
        clickListItem(maps.busList, ExpandableListView.getPackedPositionForGroup(1));
        await(() -> services(maps, 1).equals(Collections.singletonList("36 TTS")));
        // Expanding the second stop collapses the first, so only one group is open at a time.
        assertFalse(maps.busList.isGroupExpanded(0));

        // a tap on a service asks for it again and shows its bus
        clickListItem(maps.busList, ExpandableListView.getPackedPositionForChild(1, 0));
        await(() -> maps.busMarker != null);

        // collapsing the panel clears it
        maps.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        frames(maps);
        // The panel reaches COLLAPSED only once frames are drawn; the adapter is empty after that.
        assertEquals(0, maps.busAdapter.getGroupCount());
    }

    @Test
    public void postalCodeNavigationNeedsSixCharacters() {
        // Set up before the map opens, because the postal dialog ends in a navigation intent that
        // the last assertion reads.
        Backend.installMapsApp();
        MapsActivity maps = openMap();
        maps.findViewById(R.id.btn_postal).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText code = Backend.find(dialog.getWindow().getDecorView(), EditText.class);

        // Five characters is one short: the field shows postal_error and the dialog stays open.
        code.setText("23880");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(maps.getString(R.string.postal_error), code.getError());
        assertTrue(dialog.isShowing());

        code.setText("238801");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // With six characters the dialog closes and the code is passed in a google.navigation URI.
        assertEquals("google.navigation:q=238801", shadowOf(maps).getNextStartedActivity().getData().toString());
    }

    @Test
    public void alertsAreSpokenOnlyWithSpeechAlertsOn() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app());
        // Speech is off from the start, so any alert spoken before it is switched on fails the
        // test.
        settings.edit().putBoolean("pref_audio", false).commit();
        MapsActivity maps = openMap();
        // the speech engine reports it is ready, as the device's engine would
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine never calls its init listener by itself; until it reports SUCCESS,
        // nothing can be spoken.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // heading north on Scotts Road towards its red-light camera, a fix every 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fix(1.3025, 103.8320);
        shadowOf(Looper.getMainLooper()).idle();
        // On failure, the message shows what was spoken.
        assertTrue(speech.getSpokenTextList().toString(), speech.getSpokenTextList().isEmpty());
        // Switched on while the map is open, so the next fix's alert proves the setting is read
        // for each fix and not only at start.
        settings.edit().putBoolean("pref_audio", true).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fix(1.3024, 103.8320);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one sentence: the red-light alert at this distance, with nothing repeated from
        // the earlier fix.
        assertEquals(Arrays.asList("Red light camera ahead in 287 meters."), speech.getSpokenTextList());
    }

    /** Fixes east along the road, one every 10 s (about 40 km/h), with a call on the way. */
    private static void drive(int fixes) {
        // Each fix moves 0.001° east, about 111 m in 10 s, which is about 11 m/s or 40 km/h. After
        // 30 fixes the longitude is 103.8320 + 0.030 = 103.8620.
        long start = System.currentTimeMillis();
        for (int i = 1; i <= fixes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            fix(1.3040, 103.8320 + i * 0.001, start + i * 10_000L);
            // The call goes off-hook at fix 10 and back to idle at fix 16, so it spans fixes 10 to
            // 15 of the trip.
            if (i == 10) {
                app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
            }
            if (i == 16) {
                app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
            }
            // Runs the broadcast receivers and location callbacks before the next fix arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRecordedTripIsScoredStoredAndShown() {
        MapsActivity maps = openMap();
        // 3.3 km east along the road
        drive(30);
        frames(maps);
        // the car marker has moved to the last fix
        boolean carMoved = false;
        for (Marker m : maps.map.getMarkers()) {
            carMoved |= m.getTitle() == null && Math.abs(m.getPosition().longitude - 103.8620) < 1e-6;
        }
        assertTrue(carMoved);

        // Back asks whether to stop the trip; the positive button ends it and starts MainActivity
        // with the result.
        maps.onBackPressed();
        android.support.v7.app.AlertDialog stop = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(maps).peekNextStartedActivity() != null);

        Intent done = shadowOf(maps).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), done.getComponent().getClassName());
        // The 30 fixes cover about 3.3 km; the result intent reports the distance as 4.
        assertEquals(4, done.getIntExtra("new_dist", 0));
        int score = done.getIntExtra("new_score", 0);
        // steady driving scores 100 on its own (and is not stored): the call cost points
        assertTrue(score > 0 && score < 100);
        CsDbHelper db = new CsDbHelper(app());
        // Exactly one log row is stored, and its distance and score match the intent.
        assertEquals(1, db.getLogCount());
        HashMap<String, String> trip = db.getLogDetails(1);
        assertEquals("4", trip.get("dist"));
        assertEquals(String.valueOf(score), trip.get("score"));
        assertTrue(Double.parseDouble(trip.get("trfCost")) > 0);

        // MainActivity built from the result intent shows a dialog quoting the same score.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, done).setup().get();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .contains("score of " + score));
    }

    /** The bus button: the two stops near the car fill the panel. */
    private static void showBusStops(MapsActivity maps) {
        maps.findViewById(R.id.btn_bus).performClick();
        await(() -> maps.busList.isGroupExpanded(0) && maps.busAdapter.getGroupCount() == 2);
        frames(maps);
    }

    @Test
    public void busStopsDrawnAgainAfterAnEmptyLayerAreNotDoubled() {
        MapsActivity maps = openMap();
        showBusStops(maps);
        // no taxi around: that layer draws nothing
        maps.findViewById(R.id.btn_taxi).performClick();
        showBusStops(maps);
        // Two stops after the second draw means the stops are not added to the cluster algorithm a
        // second time.
        assertEquals(2, maps.stopClusters.getAlgorithm().getItems().size());
    }

    @Test
    public void aBusReplyThatIsNotReadableEndsTheWait() throws Exception {
        MapsActivity maps = openMap();
        showBusStops(maps);
        // the network now answers with a sign-in page
        HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        portal.createContext("/", exchange -> {
            byte[] page = "<html>Sign in to use this Wi-Fi</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        portal.start();
        // Requests made after this point go to the portal instead of the test server.
        System.setProperty("cansense.server", "http://127.0.0.1:" + portal.getAddress().getPort());
        try {
            clickListItem(maps.busList, ExpandableListView.getPackedPositionForGroup(1));
            // The bus request ends even though its reply cannot be read, and the panel then
            // collapses.
            await(() -> maps.busService.isReady());
            frames(maps);
            assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, maps.slidingPanel.getPanelState());
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            portal.stop(0);
        }
    }

    @Test
    public void aRoadworkIsAnnouncedOnceThoughTheFixesWaver() {
        openMap();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // heading north towards the Orchard Road roadworks; the next fix wavers 11 m back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The second fix is 0.0001° south of the first, about 11 m back, as the test's comment
        // says.
        fix(1.2965, 103.8360);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fix(1.2964, 103.8360);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> distances = new ArrayList<>();
        for (String spoken : speech.getSpokenTextList()) {
            if (spoken.startsWith("In ")) {
                distances.add(spoken);
            }
        }
        // Only one distance sentence is spoken across both fixes, so the small step back does not
        // trigger the announcement again.
        assertEquals(Arrays.asList("In 727 meters."), distances);
    }

    @Test
    public void requestErrorsWithoutAResponseShowTheErrorsText() {
        MapsActivity maps = openMap();
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        // Each listener is built with a live screen of its own kind, since it shows its toast from
        // that screen.
        List<Response.ErrorListener> listeners = Arrays.asList(new VolleyErrorListener(maps, true),
                new ToastErrorListener(maps), new ConditionalErrorListener(maps, true), new BusArrivalErrorListener(maps, true),
                new ErrorToastListener(Robolectric.buildActivity(MainActivity.class).setup().get(), true),
                new RegisterErrorListener(Robolectric.buildActivity(RegisterActivity.class).setup().get()),
                new LoginErrorListener(Robolectric.buildActivity(LoginActivity.class).setup().get()),
                new ProfileUpdateErrorListener(Robolectric.buildActivity(ProfileActivity.class).setup().get()),
                new FuelPriceErrorListener(Robolectric.buildActivity(PumpActivity.class).setup().get()),
                new RewardsErrorListener(rewards), new SubmitErrorListener(rewards));
        // a reply that could not be parsed comes with no network response
        ParseError error = new ParseError();
        for (Response.ErrorListener listener : listeners) {
            // Cleared for each listener, so each check reads the toast of the listener that just
            // ran.
            ShadowToast.reset();
            listener.onErrorResponse(error);
            // The listener's class name is the failure message, so the listener that failed is
            // named. The expected toast text is the error's toString.
            assertEquals(listener.getClass().getSimpleName(), error.toString(), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aTripRecordedInALocaleWithADecimalCommaOpensItsDetail() {
        MapsActivity maps = openMap();
        Locale locale = Locale.getDefault();
        // Germany's locale writes decimals with a comma; the trip is recorded and read back under
        // it.
        Locale.setDefault(Locale.GERMANY);
        try {
            drive(25);
            maps.onBackPressed();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> shadowOf(maps).peekNextStartedActivity() != null);
            Intent row = new Intent(app(), DetailActivity.class).putExtra("position", 0);
            DetailActivity trip = Robolectric.buildActivity(DetailActivity.class, row).setup().get();
            // The detail screen for row 0 shows the 25-fix trip's distance as "3".
            assertEquals("3", ((TextView) trip.findViewById(R.id.tv_trip_dist)).getText().toString());
        } finally {
            // Restored in finally, so the German locale never leaks into other tests.
            Locale.setDefault(locale);
        }
    }
}
