/*
 * Hosts the live map screen. onCreate wires views, stores and listeners, and onMapReady builds one
 * cluster manager per marker kind and then starts location updates, asking for the fine-location
 * permission first if needed. Each GPS fix moves the car marker and updates the region, the trip
 * counters and the route alerts; losing GPS mid-trip is treated as entering a tunnel. Requests go
 * through queue() with a 20 s timeout and no retries. Their listeners and the wait threads share
 * the TripState, BusService and LocationTracker held here, and stopTrip ends updates, sends the
 * figures for scoring and waits for the upload on another thread.
 */
package com.calsavio.cansense;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.calsavio.cansense.app.AppController;
import com.calsavio.cansense.app.Base64Decoder;
import com.calsavio.cansense.app.BaseActivity;
import com.calsavio.cansense.app.BusArrival;
import com.calsavio.cansense.app.BusArrivalStore;
import com.calsavio.cansense.app.BusStop;
import com.calsavio.cansense.app.CameraStore;
import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CarparkLiteActivity;
import com.calsavio.cansense.app.CarparkStore;
import com.calsavio.cansense.app.Coordinate;
import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.CustomInfoWindowAdapter;
import com.calsavio.cansense.app.DrawPreferences;
import com.calsavio.cansense.app.GeoUtils;
import com.calsavio.cansense.app.MapConstants;
import com.calsavio.cansense.app.MapMarker;
import com.calsavio.cansense.app.NearbyListAdapter;
import com.calsavio.cansense.app.PermissionDeniedDialog;
import com.calsavio.cansense.app.PermissionUtils;
import com.calsavio.cansense.app.PointClusterRenderer;
import com.calsavio.cansense.app.ProfileStore;
import com.calsavio.cansense.app.PumpPriceCache;
import com.calsavio.cansense.app.PumpStnLiteActivity;
import com.calsavio.cansense.app.Region;
import com.calsavio.cansense.app.RegionPrefs;
import com.calsavio.cansense.app.RouteAlertChecker;
import com.calsavio.cansense.app.RouteGroup;
import com.calsavio.cansense.app.RouteHeader;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.SpeechHelper;
import com.calsavio.cansense.app.StationPrefs;
import com.calsavio.cansense.app.TrafficCache;
import com.calsavio.cansense.app.TrafficImageStore;
import com.calsavio.cansense.app.UrlConstants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * The map screen: traffic, cameras, carparks, ERP gantries, petrol stations, bus stops and taxis
 * on the map, bus arrivals in the sliding panel, navigation, and the recording and scoring of the
 * trip driven while it is open. Its listeners and tasks reach its state through these fields.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback, LocationListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Request code that onRequestPermissionsResult matches to find its own permission answer.
     */
    private static final int LOCATION_PERMISSION = 91;
    /**
     * The only id removeBusArrivalsJob acts on.
     */
    static final int BUS_REFRESH_JOB = 15;
    /**
     * 30 000 ms, so a tracked stop's arrivals are asked for every 30 s.
     */
    private static final long BUS_REFRESH_MS = 30000;
    /**
     * Used both as the first delay and as the period of the repeating checks, so they run at 5,
     * 10, 15 s and so on after the trip starts; the one-shot tunnel checks use it as their delay.
     */
    private static final long CHECK_PERIOD_MS = 5000;
    /**
     * Pixels left between the fitted bounds and the map's edges.
     */
    private static final int BOUNDS_PADDING = 100;

    FrameLayout rootLayout;
    SlidingUpPanelLayout slidingPanel;
    ExpandableListView busList;
    SwipeRefreshLayout refreshLayout;
    View layerLayout;
    View serviceLayout;
    View navLayout;
    View noPhoneIcon;
    ImageView infoButton;
    ImageView cameraButton;

    GoogleMap map;
    UiSettings mapSettings;
    Marker selectedMarker;
    Marker busMarker;
    private Marker carMarker;
    ClusterManager<MapMarker> trafficClusters;
    ClusterManager<MapMarker> petrolClusters;
    ClusterManager<MapMarker> cameraClusters;
    ClusterManager<MapMarker> carparkClusters;
    ClusterManager<MapMarker> taxiClusters;
    ClusterManager<MapMarker> stopClusters;
    MapOverlays mapOverlays;

    /**
     * Keys run from 0 to n-1 in the order of the stored stops, so key i is the list group at
     * position i.
     */
    final SparseArray<RouteGroup> busGroups = new SparseArray<>();
    /**
     * Replaced whole by showBusStops; the same list is handed to busService.
     */
    List<BusStop> stops = new ArrayList<>();
    NearbyListAdapter busAdapter;
    final BusService busService = new BusService();

    /**
     * Created while the activity is constructed on the main thread, so posted tasks such as
     * busRefreshTask run on the UI thread.
     */
    final Handler handler = new Handler();
    final TripState tripState = new TripState();
    final LocationTracker locationTracker = new LocationTracker();
    final TripCounters tripCounters = new TripCounters();
    /**
     * Built on the same TripCounters instance that the location callbacks feed.
     */
    final TripFigures tripStats = new TripFigures(tripCounters);
    final FareStats fareStats = new FareStats();
    final TripInfo tripInfo = new TripInfo();
    LocationManager locationManager;
    SpeechHelper speechOutput;

    SessionPrefs session;
    TrafficCache trafficCache;
    TrafficImageStore imageStore;
    PumpPriceCache priceCache;
    RegionPrefs regionPrefs;
    ArrayList<Region> regions;
    DrawPreferences drawPrefs;
    CarparkStore carparkStore;
    BusArrivalStore busStore;
    StationPrefs stationPrefs;
    CsDbHelper database;
    ProfileStore profileStore;

    private RouteAlertChecker alertChecker;
    private ProgressDialog progressDialog;
    private Timer timer;
    private TripEventHandler tripEventHandler;
    /**
     * One instance for the whole activity, so removeCallbacks always finds the pending refresh.
     */
    private final BusRefreshTask busRefreshTask = new BusRefreshTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limitFontScale(getResources().getConfiguration());
        setContentView(R.layout.activity_maps);

        rootLayout = findViewById(R.id.map_root);
        slidingPanel = findViewById(R.id.sliding_panel);
        busList = findViewById(R.id.bus_list);
        refreshLayout = findViewById(R.id.swipe_refresh);
        layerLayout = findViewById(R.id.layer_menu);
        serviceLayout = findViewById(R.id.service_menu);
        navLayout = findViewById(R.id.nav_menu);
        noPhoneIcon = findViewById(R.id.iv_no_phone);
        infoButton = findViewById(R.id.ib_info);
        cameraButton = findViewById(R.id.ib_cameras);
        // Dim until their layer is drawn.
        infoButton.setImageAlpha(100);
        cameraButton.setImageAlpha(100);
        // Every id here goes to onClick. An id with no case there does nothing.
        int[] buttons = {R.id.btn_layers, R.id.btn_services, R.id.btn_navigate, R.id.ib_info, R.id.ib_cameras,
                R.id.btn_petrol, R.id.btn_bus, R.id.btn_taxi, R.id.btn_carparks_near, R.id.btn_carpark_list,
                R.id.btn_erp_time, R.id.btn_station_list, R.id.btn_fuel, R.id.btn_postal, R.id.btn_home, R.id.btn_work};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        Context app = getApplicationContext();
        session = new SessionPrefs(app);
        trafficCache = new TrafficCache(app);
        imageStore = new TrafficImageStore(app);
        priceCache = new PumpPriceCache(app);
        regionPrefs = new RegionPrefs(app);
        drawPrefs = new DrawPreferences(app);
        carparkStore = new CarparkStore(app);
        busStore = new BusArrivalStore(app);
        stationPrefs = new StationPrefs(app);
        database = new CsDbHelper(app);
        profileStore = new ProfileStore(app);
        speechOutput = new SpeechHelper(app);
        alertChecker = new RouteAlertChecker(app);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request it stands for is out.
        progressDialog.setCancelable(false);

        busAdapter = new NearbyListAdapter(this, busGroups);
        busList.setAdapter(busAdapter);
        busList.setOnGroupClickListener(new StopGroupClickListener(this));
        busList.setOnGroupExpandListener(new StopGroupExpandListener(this));
        busList.setOnChildClickListener(new ServiceChildClickListener(this));
        refreshLayout.setOnRefreshListener(this);
        slidingPanel.addPanelSlideListener(new SlidingPanelListener(this));

        MapView mapView = findViewById(R.id.map_view);
        // The MapView gets the saved state before the map is requested; onMapReady is called once
        // the map is ready.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        tripEventHandler = new TripEventHandler(this);
        // Phone-state broadcasts feed the call flags that countCalls reads; the receiver is
        // unregistered in onDestroy.
        registerReceiver(tripEventHandler, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Runs on its own thread, off the main thread.
        new Thread(new WaitForReadyTask(this)).start();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        mapSettings = map.getUiSettings();
        mapSettings.setZoomControlsEnabled(true);
        // One marker manager serves every cluster manager: the map takes one marker-click listener.
        MarkerManager markerManager = new MarkerManager(map);
        trafficClusters = new ClusterManager<>(this, map, markerManager);
        petrolClusters = new ClusterManager<>(this, map, markerManager);
        cameraClusters = new ClusterManager<>(this, map, markerManager);
        carparkClusters = new ClusterManager<>(this, map, markerManager);
        taxiClusters = new ClusterManager<>(this, map, markerManager);
        stopClusters = new ClusterManager<>(this, map, markerManager);
        // render attaches a PointClusterRenderer to each manager. The renderers are kept only to
        // hand to CameraIdleListener below.
        PointClusterRenderer trafficRenderer = render(trafficClusters);
        PointClusterRenderer petrolRenderer = render(petrolClusters);
        PointClusterRenderer cameraRenderer = render(cameraClusters);
        PointClusterRenderer carparkRenderer = render(carparkClusters);
        PointClusterRenderer taxiRenderer = render(taxiClusters);
        PointClusterRenderer stopRenderer = render(stopClusters);
        trafficClusters.setOnClusterClickListener(new TrafficClusterClickListener(this));
        petrolClusters.setOnClusterClickListener(new ClusterClickListener(this));
        cameraClusters.setOnClusterClickListener(new PhotoClusterClickListener(this));
        cameraClusters.setOnClusterItemClickListener(new PhotoDialogClickHandler(this));
        carparkClusters.setOnClusterClickListener(new ClusterItemClickListener(this));
        taxiClusters.setOnClusterClickListener(new InfoClusterClickListener(this));
        stopClusters.setOnClusterClickListener(new CameraClusterClickListener(this));
        // Stop markers have both a cluster and an item listener, so a single stop tap is handled
        // apart from a cluster tap.
        stopClusters.setOnClusterItemClickListener(new StopMarkerClickListener(this));
        map.setOnCameraIdleListener(new CameraIdleListener(this, trafficRenderer, petrolRenderer, cameraRenderer,
                carparkRenderer, taxiRenderer, stopRenderer));
        map.setOnCameraMoveStartedListener(new CameraMoveStartedListener(this));
        map.setOnMarkerClickListener(markerManager);
        map.setInfoWindowAdapter(new CustomInfoWindowAdapter(getLayoutInflater()));
        mapOverlays = new MapOverlays(this, map, rootLayout, trafficClusters, petrolClusters, cameraClusters,
                carparkClusters, taxiClusters, stopClusters);
        // Zoom 13 on the default centre until the first fix moves the camera to the car.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(MapConstants.defaultCenter, 13));
        regions = regionPrefs.getRegions();
        // Set before startLocationUpdates, which reads mapOverlays and so needs the map built
        // above.
        tripState.setMapReady(true);
        startLocationUpdates();
    }

    private PointClusterRenderer render(ClusterManager<MapMarker> clusters) {
        PointClusterRenderer renderer = new PointClusterRenderer(this, map, clusters);
        clusters.setRenderer(renderer);
        return renderer;
    }

    /** Location fixes start the trip; without the permission it is asked for first. */
    private void startLocationUpdates() {
        // Without the permission it is requested and nothing starts. The grant comes back through
        // onRequestPermissionsResult, which calls this method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestLocationPermission(this, LOCATION_PERMISSION,
                    Manifest.permission.ACCESS_FINE_LOCATION, false);
            return;
        }
        // Only a prompt: updates are still requested below whether or not the user opens the
        // settings.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(this)
                    .setMessage("GPS is off. Turn it on to record your trip?")
                    .setPositiveButton("Settings", new OpenLocationSettingsListener(this))
                    .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this))
                    .show();
        }
        // Minimum time 1000 ms and minimum distance 0 m, so a fix can arrive each second even when
        // the car is still.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        // One timestamp starts both the counters and the trip info, so they agree on the trip's
        // start.
        long now = System.currentTimeMillis();
        tripCounters.start(now);
        tripInfo.start(now, mapOverlays.getArea());
        tripState.setTripActive(true);
        // The timer is made only here, so it is null until a trip starts; onDestroy checks for
        // that.
        timer = new Timer();
        // Both checks run every 5 s after a first 5 s delay; the "highway" argument picks what the
        // road check tests.
        timer.schedule(new RoadCheckTimerTask(this, "highway"), CHECK_PERIOD_MS, CHECK_PERIOD_MS);
        timer.schedule(new ZoomCheckTimerTask(this), CHECK_PERIOD_MS, CHECK_PERIOD_MS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes go only to the superclass.
        if (requestCode == LOCATION_PERMISSION) {
            if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLocationUpdates();
            } else {
                PermissionDeniedDialog.newInstance(false).show(getSupportFragmentManager(), "dialog");
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that come in while the screen is closing are dropped before any state changes.
        if (tripState.isClosing()) {
            return;
        }
        // Kept before the overwrite, so the distance step below runs from the previous fix to this
        // one.
        Location previous = locationTracker.getLastLocation();
        locationTracker.setLastLocation(location);
        locationTracker.setEstimationMode(0);
        if (tripState.isInTunnel()) {
            // Out of the tunnel: the exit stays marked for a while.
            tripState.setInTunnel(false);
            tripState.setExitingTunnel(true);
            // A single run after 5 s with "tunnelEx".
            timer.schedule(new RoadCheckTimerTask(this, "tunnelEx"), CHECK_PERIOD_MS);
        }
        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        // The region is worked out before the overlays get the new position, so getArea below
        // reads this fix's area.
        locateRegion(here);
        mapOverlays.setLocation(here);
        moveCar(location, here);
        // Nothing is counted before the trip starts or once stopTrip has begun.
        if (tripState.isTripActive() && !tripState.isTripStopping()) {
            countCalls();
            if (previous != null) {
                // The first fix has no previous one, so it adds no segment. Just after leaving a
                // tunnel, isInTunnel is false but isExitingTunnel is true, so the segment still
                // counts as a tunnel segment.
                tripCounters.add(previous, location, tripState.isOnHighway(), tripState.isInTunnel() || tripState.isExitingTunnel());
            }
            tripInfo.addPoint(location.getTime(), mapOverlays.getArea());
            alertChecker.setCurrentLocation(new Coordinate(location.getLatitude(), location.getLongitude()));
            // The two corners lie 1.5 km ahead at the heading minus 20 and plus 20 degrees, so
            // with the car heading 90 they point at 70 and 110 degrees.
            alertChecker.setDestination(ahead(location, -20));
            alertChecker.setWaypoint(ahead(location, 20));
            alertChecker.setPosition(here);
            // The setting defaults to true, so alerts are spoken unless the user turned them off.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_audio", true)) {
                alertChecker.checkAlerts(speechOutput);
            }
        }
    }

    /** The car marker follows the fixes, and the camera the car unless the user moved it. */
    private void moveCar(Location location, LatLng here) {
        // On the first fix the marker is created and the camera animated to zoom 15; the method
        // returns, so no slide or camera follow runs that time.
        if (carMarker == null) {
            carMarker = map.addMarker(new MarkerOptions().position(here)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_file_maps_directions_car)));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(here, 15), new LocationCameraCallback(this, here));
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // The animator runs from 0 to 1; the listener gets the marker's current position as the
        // start of the slide.
        animator.addUpdateListener(new MarkerAnimationListener(this, location, carMarker.getPosition(), carMarker));
        animator.start();
        tripInfo.setZoomLevel(map.getCameraPosition().zoom);
        // A pending zoom wins over the user-moved check: it resets to zoom 15 once, then the flag
        // is cleared.
        if (tripState.isZoomPending()) {
            tripState.setZoomPending(false);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 15));
        } else if (!tripState.isCameraMovedByUser()) {
            // Following keeps the user's zoom and only recentres.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(here, map.getCameraPosition().zoom));
        }
    }

    /** A point 1.5 km ahead of the car, turned by offset degrees: the corners of the alert area. */
    private static Coordinate ahead(Location location, double offset) {
        // Great-circle destination formula on a sphere of radius 6 371 000 m. 1500 m is 1500 /
        // 6371000 ≈ 0.000235 rad of arc, about 0.0135°. Heading north (bearing 0) from latitude
        // 1.3000, lat2 comes out near 1.3135 and the longitude is unchanged.
        double bearing = Math.toRadians(location.getBearing() + offset);
        double distance = 1500 / 6371000.0;
        double lat = Math.toRadians(location.getLatitude());
        double lng = Math.toRadians(location.getLongitude());
        double lat2 = Math.asin(Math.sin(lat) * Math.cos(distance) + Math.cos(lat) * Math.sin(distance) * Math.cos(bearing));
        // Longitude shift for the same arc; heading east at the equator, it gives about 0.0135°
        // more longitude. The result is not wrapped to ±180.
        double lng2 = lng + Math.atan2(Math.sin(bearing) * Math.sin(distance) * Math.cos(lat),
                Math.cos(distance) - Math.sin(lat) * Math.sin(lat2));
        return new Coordinate(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }

    /**
     * The area the car is in names the bus stops shown; the road section it is on becomes the
     * current road, which the highway check follows. Off every road, the car is off the highway.
     */
    private void locateRegion(LatLng here) {
        // Regions load in onMapReady, so a fix before that, or a null list from the prefs, skips
        // this step.
        if (regions == null) {
            return;
        }
        Coordinate point = new Coordinate(here.latitude, here.longitude);
        boolean onRoad = false;
        // Every region is checked. A later matching area overwrites the earlier area name, while
        // for road sections the first match wins.
        for (Region region : regions) {
            if (!GeoUtils.isInRegion(region, point)) {
                continue;
            }
            if (region.isArea()) {
                mapOverlays.setArea(region.getName());
            } else if (!onRoad) {
                onRoad = true;
                regionPrefs.setCurRegionDetails(region);
                // Only the part before the first "-" is kept, so "R12-3" gives "R12"; a code with
                // no "-" is kept whole.
                regionPrefs.setCurRegion(region.getRouteCode().split("-")[0]);
            }
        }
        // Nothing here sets the highway flag to true; it is only cleared when no road section
        // holds the point.
        if (!onRoad) {
            tripState.setOnHighway(false);
        }
    }

    /** Calls the phone-state receiver saw are counted into the trip. */
    private void countCalls() {
        // Each flag counts its call once and is then cleared, so a call is not counted again on
        // the next fix.
        if (tripState.isIncomingCall()) {
            tripState.setIncomingCall(false);
            tripStats.addIncomingCall();
        }
        if (tripState.isOutgoingCall()) {
            tripState.setOutgoingCall(false);
            tripStats.addOutgoingCall();
        }
        if (tripState.isMissedCall()) {
            tripState.setMissedCall(false);
            tripStats.addMissedCall();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // GPS lost while driving: taken as a tunnel, the position carried on from the last fix.
        if (status == android.location.LocationProvider.TEMPORARILY_UNAVAILABLE && tripState.isTripActive()) {
            tripState.setInTunnel(true);
            locationTracker.setEstimationMode(1);
            // A single check, 5 s after GPS was lost.
            timer.schedule(new RoadCheckTimerTask(this, "tunnel"), CHECK_PERIOD_MS);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    final void showLoading(String message) {
        // The message is updated even when the dialog is already up, so a second call only changes
        // its text.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void hideLoading() {
        // Safe to call when nothing is showing, so every request path can call it on both reply
        // and error.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Connecting counts as available, so a request may still fail with a connectivity error.
        return info != null && info.isConnectedOrConnecting();
    }

    private static void queue(Request<String> request, String tag) {
        // 20 000 ms timeout, 0 retries and backoff multiplier 1.0, so a request fails once after
        // 20 s with no second try.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    private static String url(String encoded) {
        // The URL constants are stored encoded and decoded for each request.
        return new Base64Decoder().decodeBase64(encoded);
    }

    private String trafficUrl() {
        // chooseMirror picks one of the three traffic mirrors, which is then decoded.
        return url(UrlConstants.chooseMirror(UrlConstants.TRAFFIC_URL, UrlConstants.TRAFFIC_URL_2,
                UrlConstants.TRAFFIC_URL_3));
    }

    /** The map's data: traffic, cameras and prices, or a reload of the account when the session ended. */
    void fetchMapData() {
        // Cleared first, so after a reload the camera follows the car again.
        tripState.setCameraMovedByUser(false);
        // Connectivity is checked before the token, so with no network neither the request nor the
        // login dialog appears.
        if (!isNetworkAvailable()) {
            Snackbar.make(rootLayout, R.string.no_network, Snackbar.LENGTH_LONG).show();
        } else if (session.isValidToken()) {
            showLoading(getString(R.string.dialog_traffic_updates));
            queue(new TokenAuthRequest(this, Request.Method.GET, trafficUrl(),
                    new ConfigResponseListener(this, true), new VolleyErrorListener(this, true),
                    session.getToken()), "req_map");
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("The map data needs your account. Reload it now?")
                    .setPositiveButton(android.R.string.ok, new LoginRequiredListener(this))
                    .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
                    .show();
        }
    }

    /** A silent traffic refresh that redraws both layers; none while ERP rates are awaited. */
    void refreshTraffic() {
        // ERP mode is set by applyTimeSelection; while it is on, a silent refresh does not run.
        if (tripState.isErpMode()) {
            return;
        }
        // Both flags are cleared before the request, so the layers count as not drawn until they
        // are drawn again.
        tripState.setInfoLayerDrawn(false);
        tripState.setCameraLayerDrawn(false);
        // false is passed to both listeners and no dialog is shown, unlike fetchMapData's request,
        // which passes true.
        queue(new TokenAuthRequest(this, Request.Method.GET, trafficUrl(),
                new ConfigResponseListener(this, false), new VolleyErrorListener(this, false),
                session.getToken()), "req_map");
    }

    @Override
    public void onRefresh() {
        // Posted rather than run directly, so the refresh runs after this callback returns.
        handler.post(new RefreshTask(this));
    }

    static void checkAccountAndLoad(MapsActivity a, boolean navigate) {
        if (navigate) {
            // true shows the wait dialog; false sends the status check with no dialog.
            a.showLoading(a.getString(R.string.dialog_wait));
        }
        queue(new StatusRequest(a, Request.Method.POST, url(UrlConstants.UPDATE_END_URL),
                new StatusResponseListener(a, navigate), new EmptyErrorListener(a), false,
                a.session.getToken()), "req_status");
    }

    /** The server's "map" bits mark the static stores outdated (as MainActivity does); 0 marks them all up to date. */
    static void markOutdatedStores(MapsActivity a, int flags) {
        // Bits of flags: 1 carparks, 2 stations, 4 cameras, 8 regions. For example, 5 = 1 + 4
        // marks carparks and cameras outdated and leaves stations and regions as they are; 0 marks
        // all four up to date, and negative values or values above 15 change nothing.
        Context app = a.getApplicationContext();
        if (flags == 0) {
            new CarparkStore(app).setUpdated(true);
            a.stationPrefs.setUpdated(true);
            new CameraStore(app).setUpdated(true);
            a.regionPrefs.setUpdated(true);
        } else if (flags > 0 && flags <= 15) {
            if ((flags & 1) != 0) {
                new CarparkStore(app).setUpdated(false);
            }
            if ((flags & 2) != 0) {
                a.stationPrefs.setUpdated(false);
            }
            if ((flags & 4) != 0) {
                new CameraStore(app).setUpdated(false);
            }
            if ((flags & 8) != 0) {
                a.regionPrefs.setUpdated(false);
            }
        }
    }

    static void applyTimeSelection(MapsActivity a, String time) {
        a.showLoading(a.getString(R.string.dialog_wait));
        // Set before the request is queued, so a refreshTraffic that comes in while the rates are
        // awaited already returns.
        a.tripState.setErpMode(true);
        queue(new TimeRequest(a, Request.Method.POST, url(UrlConstants.chooseMirror(UrlConstants.ERP_RATES_URL,
                UrlConstants.ERP_RATES_URL_2, UrlConstants.ERP_RATES_URL_3)),
                new ErpRatesResponseListener(a), new ToastErrorListener(a), time, a.session.getToken()), "req_erp");
    }

    /** Carparks near the last fix replace the stored carparks and are drawn. */
    private void requestNearbyCarparks() {
        // A fix is needed to ask for nearby carparks; without one the user is told and no request
        // is sent.
        if (locationTracker.getLastLocation() == null) {
            Snackbar.make(rootLayout, R.string.show_carpark, Snackbar.LENGTH_LONG).show();
            return;
        }
        showLoading(getString(R.string.dialog_wait));
        // true is passed to both listeners, matching the dialog shown just above.
        queue(new LocationRequest(this, Request.Method.POST, url(UrlConstants.chooseMirror(UrlConstants.NEARBY_URL,
                UrlConstants.NEARBY_URL_2, UrlConstants.NEARBY_URL_3)),
                new TrafficDataResponseListener(this, true), new ConditionalErrorListener(this, true),
                session.getToken()), "req_nearby");
    }

    /** Asks for the arrivals at the stop and service busService names. */
    void fetchBuses(boolean showProgress) {
        // Both flags are cleared before the request is queued. busService stays not ready until
        // something sets it back.
        tripState.setBusRequestDone(false);
        busService.setReady(false);
        if (showProgress) {
            showLoading(getString(R.string.dialog_wait));
        }
        queue(new BusArrivalRequest(this, Request.Method.POST, url(UrlConstants.chooseMirror(UrlConstants.BUS_ARRIVAL_URL,
                UrlConstants.BUS_ARRIVAL_URL_2, UrlConstants.BUS_ARRIVAL_URL_3)),
                new BusArrivalResponseListener(this, showProgress), new BusArrivalErrorListener(this, showProgress),
                session.getToken()), "req_bus");
    }

    /** The picked service is asked for again and its bus shown. */
    void refreshNearbyBuses() {
        // grouped is cleared before the fetch and the RouteLoadWaitTask thread starts after it.
        tripState.setGrouped(false);
        fetchBuses(false);
        new Thread(new RouteLoadWaitTask(this)).start();
    }

    /** Tracks the stop's arrivals: they are asked for again every 30 s until the panel changes. */
    static void trackBusArrivals(MapsActivity a, String busStopCode) {
        a.busService.setBusStopCode(busStopCode);
        // Removing first keeps at most one refresh pending, and each call restarts the wait: calls
        // at 0 s and 10 s give one run at 40 s.
        a.handler.removeCallbacks(a.busRefreshTask);
        a.handler.postDelayed(a.busRefreshTask, BUS_REFRESH_MS);
    }

    void removeBusArrivalsJob(int id) {
        // Other ids are ignored.
        if (id == BUS_REFRESH_JOB) {
            handler.removeCallbacks(busRefreshTask);
        }
    }

    /** The nearby bus stops are drawn, listed in the panel, and the nearest one's arrivals asked for. */
    private void showBusStops() {
        // Markers are loaded before the stored JSON is read, so they are drawn even when no stop
        // list is stored.
        mapOverlays.loadBusStops(true);
        String json = stationPrefs.getNearbyBusStops();
        if (json == null) {
            return;
        }
        Gson gson = new Gson();
        // The same JSON array is read twice, as BusStop and as RouteHeader. Both lists keep the
        // array's order, so group i belongs to stops.get(i).
        stops = gson.fromJson(json, new BusStopListToken(this).getType());
        List<RouteHeader> headers = gson.fromJson(json,
                TypeToken.getParameterized(ArrayList.class, RouteHeader.class).getType());
        // setStops also resets the picked group to -1.
        busService.setStops(stops);
        // Cleared first, so groups left over from a longer earlier list do not stay.
        busGroups.clear();
        for (int i = 0; i < headers.size(); i++) {
            busGroups.put(i, new RouteGroup(headers.get(i)));
        }
        tripState.setGrouped(true);
        // With no stops the groups stay empty and no arrivals are asked for.
        if (!stops.isEmpty()) {
            busService.setBusStopCode(stops.get(0).getCode());
            // "" asks for all of the first stop's services.
            busService.setServiceNo("");
            tripState.setSkipFetch(true);
            fetchBuses(true);
            new Thread(new StopWaitTask(this)).start();
        }
    }

    /** The stored arrivals become the services of the stop busService names. */
    void populateBusList(List<BusStop> stops) {
        String code = busService.getBusStopCode();
        // Arrivals are read only when the store is marked updated; otherwise the matching group is
        // emptied and left empty.
        ArrayList<SparseArray<String>> arrivals = busStore.isUpdated() ? busStore.loadBusArrivals() : null;
        boolean empty = true;
        for (int i = 0; i < busGroups.size(); i++) {
            RouteGroup group = busGroups.valueAt(i);
            // Only the group whose stop matches the tracked code is refilled; other groups keep
            // their items.
            if (group.header.getCode().equals(code)) {
                group.items.clear();
                for (int j = 0; arrivals != null && j < arrivals.size(); j++) {
                    SparseArray<String> row = arrivals.get(j);
                    // Each row's fields are taken by fixed index; the last argument is true when
                    // field 7 is not empty.
                    group.items.add(new BusArrival(R.drawable.ic_file_local_bus_stop, row.get(1), row.get(3),
                            row.get(4), row.get(5), row.get(7), row.get(13), row.get(10), row.get(11),
                            !row.get(7).isEmpty()));
                    empty = false;
                }
            }
        }
        // Stays true when no group matches the code or no rows were stored.
        tripState.setBusDataEmpty(empty);
    }

    void updateMapPadding() {
        // Bottom padding is half the panel's height; an 800 px panel gives 400 px, which keeps map
        // controls and centring above it.
        map.setPadding(0, 0, 0, slidingPanel.getHeight() / 2);
        mapSettings.setZoomControlsEnabled(false);
    }

    /** Shows the tracked bus's status in its info window. */
    void setBusInfoVisible(boolean visible) {
        if (busMarker != null) {
            if (visible) {
                busMarker.showInfoWindow();
            } else {
                busMarker.hideInfoWindow();
            }
        }
    }

    static void moveCameraTo(MapsActivity a, LatLng target, float zoom, float bearing, float tilt) {
        // The arguments are reordered: CameraPosition takes target, zoom, tilt, bearing.
        a.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, tilt, bearing)));
    }

    /** Zooms to the last fix (or the map's centre without one), which also centres the overlays. */
    static LatLng getCenterLatLng(MapsActivity a, int zoom) {
        Location last = a.locationTracker.getLastLocation();
        // Without a fix, the current camera target is used, so the camera keeps its place and only
        // the zoom changes.
        LatLng center = last != null ? new LatLng(last.getLatitude(), last.getLongitude())
                : a.map.getCameraPosition().target;
        a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
        a.mapOverlays.setLocation(center);
        return center;
    }

    void zoomToBounds(LatLng a, LatLng b) {
        // Each corner takes the min and the max, so any two points give valid bounds; (1.35,
        // 103.9) and (1.30, 103.8) give south-west (1.30, 103.8) and north-east (1.35, 103.9).
        LatLngBounds bounds = new LatLngBounds(new LatLng(Math.min(a.latitude, b.latitude), Math.min(a.longitude, b.longitude)),
                new LatLng(Math.max(a.latitude, b.latitude), Math.max(a.longitude, b.longitude)));
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING), new BoundsCameraCallback(this, bounds));
    }

    /** A cluster tap zooms in until its markers fit the view. */
    void onClusterClick(Cluster<MapMarker> cluster) {
        // Start values lie past every real coordinate, so the first item sets all four edges. A
        // cluster whose items share one point gives zero-size bounds.
        double south = 90;
        double west = 180;
        double north = -90;
        double east = -180;
        for (MapMarker item : cluster.getItems()) {
            south = Math.min(south, item.getPosition().latitude);
            north = Math.max(north, item.getPosition().latitude);
            west = Math.min(west, item.getPosition().longitude);
            east = Math.max(east, item.getPosition().longitude);
        }
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), BOUNDS_PADDING), null);
    }

    /** Google Maps' turn-by-turn navigation to the destination. */
    void navigateTo(String destination) {
        // The google.navigation URI with the query opens turn-by-turn navigation to it.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + destination));
        navigation.setPackage("com.google.android.apps.maps");
        // resolveActivity is null when no app can handle the intent, so the user is asked to
        // install Maps instead of the app crashing.
        if (navigation.resolveActivity(getPackageManager()) != null) {
            startActivity(navigation);
        } else {
            Toast.makeText(getApplicationContext(), R.string.install_maps_first, Toast.LENGTH_LONG).show();
        }
    }

    /** The trip ends: its figures go to the server for a score, then it is stored. */
    void stopTrip() {
        // Fixes and timer checks stop before scoring, so nothing more is added to the figures
        // being sent.
        locationManager.removeUpdates(this);
        timer.cancel();
        showLoading(getString(R.string.trip_storing));
        // Cleared before the request, and WaitForUploadTask is started after it.
        tripState.setScoringDone(false);
        queue(new ParamsRequest(this, Request.Method.POST, url(UrlConstants.TRIP_SCORE_URL),
                new ScoreResponseListener(this), new ScoreErrorListener(this), session.getToken()), "req_score");
        new Thread(new WaitForUploadTask(this)).start();
    }

    private void openList(Class<?> screen) {
        Location last = locationTracker.getLastLocation();
        Bundle bundle = new Bundle();
        // A null LatLng is put in when there is no fix yet.
        bundle.putParcelable("last_loc", last != null ? new LatLng(last.getLatitude(), last.getLongitude()) : null);
        Intent intent = new Intent(this, screen);
        intent.putExtra("bundle_last_loc", bundle);
        startActivity(intent);
    }

    private void toggleMenu(View menu, boolean shown) {
        // Every menu is hidden and its flag cleared. The one clicked is shown only if it was
        // hidden before, so a second click closes it; onClick then stores the inverted flag.
        layerLayout.setVisibility(View.GONE);
        serviceLayout.setVisibility(View.GONE);
        navLayout.setVisibility(View.GONE);
        tripState.setLayerMenuShown(false);
        tripState.setServiceMenuShown(false);
        tripState.setNavMenuShown(false);
        if (!shown) {
            menu.setVisibility(View.VISIBLE);
        }
    }

    private void askPostalCode() {
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Navigate to postal code")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new NoOpClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
                .show();
        // The positive button's listener is replaced after show(), so an OK tap no longer closes
        // the dialog by default; PostalCodeSubmitListener gets the dialog to close it itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PostalCodeSubmitListener(this, input, dialog));
    }

    private void navigateToSaved(String key) {
        String code = PreferenceManager.getDefaultSharedPreferences(this).getString(key, "");
        // The saved code must have six characters other than "$". The empty default counts 0, so
        // an unset home or work shows the postal error.
        if (CanSenseUtils.countNonDollarChars(code) == 6) {
            tripInfo.setPostalCode(code);
            navigateTo(code);
            speechOutput.speak(getString(R.string.nav_route));
        } else {
            Toast.makeText(getApplicationContext(), R.string.postal_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_layers:
                // The flag is read before toggleMenu clears it, so the toggle can tell whether
                // this menu was open.
                boolean layers = tripState.isLayerMenuShown();
                toggleMenu(layerLayout, layers);
                tripState.setLayerMenuShown(!layers);
                break;
            case R.id.btn_services:
                boolean services = tripState.isServiceMenuShown();
                toggleMenu(serviceLayout, services);
                tripState.setServiceMenuShown(!services);
                break;
            case R.id.btn_navigate:
                boolean nav = tripState.isNavMenuShown();
                toggleMenu(navLayout, nav);
                tripState.setNavMenuShown(!nav);
                break;
            case R.id.ib_info:
                // Drawing is done on every tap; the button goes fully opaque after.
                mapOverlays.drawInfoLayer();
                infoButton.setImageAlpha(255);
                break;
            case R.id.ib_cameras:
                mapOverlays.drawCameraLayer();
                cameraButton.setImageAlpha(255);
                break;
            case R.id.btn_petrol:
                mapOverlays.loadPetrolKiosks();
                break;
            case R.id.btn_bus:
                showBusStops();
                break;
            case R.id.btn_taxi:
                mapOverlays.loadTaxis();
                break;
            case R.id.btn_carparks_near:
                requestNearbyCarparks();
                break;
            case R.id.btn_carpark_list:
                openList(CarparkLiteActivity.class);
                break;
            case R.id.btn_erp_time:
                Calendar now = Calendar.getInstance();
                // Calendar months start at 0, so 1 is added, making January 1. The dialog opens at
                // the current hour and minute.
                new TimePickerDialog(this, new TimeSetListener(this, now.get(Calendar.DAY_OF_MONTH),
                        now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)),
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                break;
            case R.id.btn_station_list:
                openList(PumpStnLiteActivity.class);
                break;
            case R.id.btn_fuel:
                startActivity(new Intent(this, PumpActivity.class));
                break;
            case R.id.btn_postal:
                askPostalCode();
                break;
            case R.id.btn_home:
                navigateToSaved("pref_home");
                break;
            case R.id.btn_work:
                navigateToSaved("pref_work");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        boolean trip = tripState.isTripActive();
        // Both cases use the same yes listener; only the message depends on whether a trip is
        // running.
        new AlertDialog.Builder(this)
                .setMessage(trip ? "Stop this trip? It will be scored and saved." : "Leave the map?")
                .setPositiveButton(android.R.string.yes, new TripButtonClickListener(this))
                .setNegativeButton(android.R.string.no, new DismissClickListener(this))
                .show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on its own thread, off the main thread.
        new Thread(new WaitForFlagTask(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is released, and location updates and the pending
        // bus refresh are stopped, so none of them runs after the screen is gone.
        unregisterReceiver(tripEventHandler);
        locationManager.removeUpdates(this);
        handler.removeCallbacks(busRefreshTask);
        // The timer is null when no trip was started, for example when the permission was refused.
        if (timer != null) {
            timer.cancel();
        }
        speechOutput.shutdown();
    }
}
