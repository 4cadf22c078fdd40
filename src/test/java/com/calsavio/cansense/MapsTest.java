package com.calsavio.cansense;

import static com.calsavio.cansense.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsavio.cansense.app.CameraStore;
import com.calsavio.cansense.app.CarparkStore;
import com.calsavio.cansense.app.RegionPrefs;
import com.calsavio.cansense.app.StationPrefs;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    @Rule
    public final Backend backend = new Backend();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A GPS fix, as the location manager hands it to the map screen. */
    static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The map screen of a device whose map data is downloaded, with the car on Orchard Road. */
    public static MapsActivity openMap() {
        MainActivity main = Backend.deviceWithToken();
        await(() -> new RegionPrefs(app()).isUpdated() && new CameraStore(app()).isUpdated()
                && new StationPrefs(app()).isUpdated() && new CarparkStore(app()).isUpdated());
        // the drawer's updates fetch the traffic and speed bands, then open the map
        main.refreshTrafficData();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> maps.tripState.isInfoLayerDrawn() && maps.tripState.isHawkerLayerDrawn());
        fix(1.3040, 103.8320);
        await(() -> maps.locationTracker.getLastLocation() != null);
        return maps;
    }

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
        Point p = maps.map.getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        View view = maps.findViewById(R.id.map_view);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trafficLayersAreDrawnAroundTheCarAndAPhotoOpensOnTap() {
        MapsActivity maps = openMap();
        // pull to refresh: the layers are drawn again around the car
        maps.onRefresh();
        await(() -> marker(maps, "Roadwork") != null);

        assertTrue(marker(maps, "Roadwork (").getTitle().endsWith(" mins ago)"));
        assertTrue(marker(maps, "ION Orchard").getSnippet().startsWith("Available lots: "));
        assertTrue(marker(maps, "Speed Camera #12") != null);
        // camera numbers above 25 are laser zones
        assertTrue(marker(maps, "Police Speed Laser Camera Zone #31") != null);
        assertEquals(1, maps.map.getTileOverlays().size());

        Marker photo = null;
        for (Marker m : maps.map.getMarkers()) {
            if (m.getSnippet() != null && m.getSnippet().endsWith("/camera/1701")) {
                photo = m;
            }
        }
        tap(maps, photo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(photo.getTitle(), ((TextView) dialog.findViewById(R.id.tv_img_time)).getText().toString());
        assertTrue(shadowOf((WebView) dialog.findViewById(R.id.wv_dialog)).getLastLoadData().data.contains("/camera/1701"));
    }

    @Test
    public void markersClusterBelowZoom15AndACusterTapZoomsIn() {
        MapsActivity maps = openMap();
        maps.onRefresh();
        await(() -> marker(maps, "Roadwork") != null);

        maps.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1.3040, 103.8320), 13));
        await(() -> marker(maps, "Roadwork") == null);
        Marker cluster = null;
        for (Marker m : maps.map.getMarkers()) {
            if (m.getTitle() == null && m.getPosition().latitude != 1.3040) {
                cluster = m;
            }
        }
        tap(maps, cluster);
        await(() -> maps.map.getCameraPosition().zoom >= 15);
        await(() -> marker(maps, "Roadwork") != null);
    }
}
