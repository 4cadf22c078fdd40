/*
 * Runs the app's main screen: a two-tab pager, a navigation drawer and a floating button, plus the
 * start-up work that goes with them. On first launch onCreate stores an installation id and
 * schedules alarms, and it schedules them again when the stored alarm time is more than a day old.
 * Launch extras decide whether a praise dialog is shown or an activity-recognition client is
 * built; the client is connected in onStart, asks for updates in onConnected and removes them in
 * onDestroy. The four store flags set by markOutdatedStores decide which Volley requests
 * refreshTrafficData sends, and those requests share the one progress dialog that the response
 * listeners close through hideProgress.
 */
package com.calsavio.cansense;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.calsavio.cansense.app.ActivityRecognitionService;
import com.calsavio.cansense.app.AlarmReceiver;
import com.calsavio.cansense.app.AppController;
import com.calsavio.cansense.app.Base64Decoder;
import com.calsavio.cansense.app.BaseActivity;
import com.calsavio.cansense.app.CameraStore;
import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CarparkStore;
import com.calsavio.cansense.app.ClearAllService;
import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.DrawPreferences;
import com.calsavio.cansense.app.InstallationId;
import com.calsavio.cansense.app.MapConstants;
import com.calsavio.cansense.app.PumpPriceCache;
import com.calsavio.cansense.app.RegionPrefs;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.SpeedBandPrefs;
import com.calsavio.cansense.app.StationPrefs;
import com.calsavio.cansense.app.TrafficCache;
import com.calsavio.cansense.app.TrafficImageStore;
import com.calsavio.cansense.app.UrlConstants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

public class MainActivity extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    // Main UI variables
    private ProgressDialog progressDialog;
    /**
     * Read in onResume to retitle the profile entry and show or hide the rewards entry, so it must
     * be set in onCreate first.
     */
    private NavigationView navigationView;
    /**
     * Used only to call scheduleAlarms directly; it is never registered as a broadcast receiver
     * here.
     */
    private AlarmReceiver alarmReceiver = new AlarmReceiver();
    /**
     * Opened from the start edge when the toolbar's home button is pressed.
     */
    DrawerLayout drawerLayout;

    /**
     * Default shared preferences, read in onResume for the "pref_night" switch.
     */
    private SharedPreferences preferences;
    TrafficCache trafficCache;
    SessionPrefs accountPrefs;
    RegionPrefs regionPrefs;
    CameraStore cameraStore;
    DrawPreferences drawPrefs;
    StationPrefs stationPrefs;
    PumpPriceCache priceCache;
    SpeedBandPrefs speedBandPrefs;
    /**
     * This store and stationPrefs, cameraStore and regionPrefs each keep an updated flag that
     * refreshTrafficData checks and markOutdatedStores sets.
     */
    CarparkStore carparkStore;
    TrafficImageStore imageStore;

    // Session variables
    String uuid, subscriberId, serial, manufacturer, model, deviceId;
    /**
     * Set, with the device strings above, only just before each requestAuthToken call;
     * DeviceInfoRequest is handed this activity.
     */
    int sdkVersion;
    /**
     * Holds only the trip praise dialog, so onStop can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Static, so a client built by one instance stays set for later instances; it is assigned only
     * on a fresh onCreate whose score is 0 or 100.
     */
    public static GoogleApiClient googleApiClient;

    public static PendingIntent getActivityRecognitionIntent(Context context, int i) {
        // With FLAG_UPDATE_CURRENT a repeat call with the same request code reuses the pending
        // intent and replaces its extras. onConnected and onDestroy both
        // pass 11, and they must keep the same code or removeActivityUpdates will not match the
        // intent that was registered.
        return PendingIntent.getService(context, i, new Intent(context, ActivityRecognitionService.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Dashboard lands at index 0 and Trips at index 1; onCreate sets the tab icons by these
     * indices, so the order must match.
     */
    private void setupViewPager(ViewPager pager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new DashboardFragment(), "Dashboard");
        adapter.addFragment(new ScoreListFragment(), "Trips");
        pager.setAdapter(adapter);
    }

    /**
     * The url arrives Base64-encoded and is decoded only when the request is built.
     */
    private void requestAuthToken(String url) {
        Base64Decoder decoder = new Base64Decoder();
        com.android.volley.toolbox.StringRequest jsonReq = new DeviceInfoRequest(this, Request.Method.POST, decoder.decodeBase64(url),
                new TokenResponseListener(this), new ErrorToastListener(this, true));
        // A 20-second timeout with 0 retries gives a single attempt, so the 1.0 backoff multiplier
        // never takes effect.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                1.0F));

        AppController.getInstance().addToRequestQueue(jsonReq, "req_token");
    }

    /**
     * Cancel has no listener, so it only closes the dialog; only OK runs the given listener.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }

    /**
     * The token is read once per call, so each request carries the token stored at the moment it
     * is queued.
     */
    void fetchTrafficUpdates(String url, boolean withProgress) {
        String token = accountPrefs.getToken();

        // withProgress decides whether the progress dialog is shown here. It is also handed to
        // both listeners.
        if (withProgress) {
            progressDialog.setMessage(getString(R.string.dialog_traffic_updates));
            showProgress();
        }

        Base64Decoder decoder = new Base64Decoder();
        // SyncResponseListener is given the url still encoded, exactly as the caller passed it,
        // while the request itself uses the decoded form.
        com.android.volley.toolbox.StringRequest jsonReq = new TokenRequest(this, Request.Method.GET, decoder.decodeBase64(url),
                new SyncResponseListener(this, url, withProgress),
                new ErrorToastListener(this, withProgress), token);
        // A 30-second timeout and no retries: a slow or failed fetch reaches the error listener
        // after one try.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                1.0F));

        // All four store fetches share the "req_traffic" tag, so they can be told apart only by
        // their listeners.
        AppController.getInstance().addToRequestQueue(jsonReq, "req_traffic");
    }

    /**
     * Builds a view intent for a store or web page that lists this app.
     */
    Intent newStoreIntent(String uriPrefix) {
        // For example, "base" gives "base?id=" followed by this app's package name.
        String urlString = String.format("%s?id=%s", uriPrefix, getPackageName());
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));

        int intentFlags;
        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on, so older devices get just the
        // other two flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With NO_HISTORY the opened page is not kept once the user leaves it, and
            // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task each time.
            intentFlags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            intentFlags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        }
        browserIntent.addFlags(intentFlags);
        return browserIntent;
    }

    private void recreateDelayed(boolean night) {
        // Handler() binds to the calling thread's looper, so even with a 1 ms delay the runnable
        // runs only after the caller has returned, and so after the setDefaultNightMode call that
        // follows each use in onResume.
        new Handler().postDelayed(new DelayedEnableRunnable(this, night), 1);
    }

    /**
     * complete decides whether the "wait" progress dialog is shown, and it is also passed to the
     * request and to its response listener.
     */
    void update(boolean complete) {
        String token = accountPrefs.getToken();
        if (complete) {
            progressDialog.setMessage(getString(R.string.dialog_wait));
            showProgress();
        }

        Base64Decoder decoder = new Base64Decoder();
        com.android.volley.toolbox.StringRequest jsonReq = new StatusRequest(this, Request.Method.POST,
                decoder.decodeBase64(UrlConstants.UPDATE_END_URL),
                new MainResponseListener(this, complete), new EmptyErrorListener(this),
                complete, token);
        // Same single-attempt policy as the token request: 20 seconds, no retries.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                1.0F));

        AppController.getInstance().addToRequestQueue(jsonReq, "req_update_end");
    }

    // 0 marks all four stores as updated; otherwise bit 1 = carparkStore,
    // bit 2 = stationPrefs, bit 4 = cameraStore, bit 8 = regionPrefs are marked outdated
    final void markOutdatedStores(int flags) {
        // Values below 0 or above 15 fall to default and change nothing. Nonzero values only ever
        // mark stores outdated, never updated. For example, 6 = 2 + 4 marks stationPrefs and
        // cameraStore outdated and leaves the other two as they were.
        switch (flags) {
            // After case 0, a later refreshTrafficData sends no store requests and sets
            // dismissDelayMs to 0.
            case 0:
                carparkStore.setUpdated(true);
                stationPrefs.setUpdated(true);
                cameraStore.setUpdated(true);
                regionPrefs.setUpdated(true);
                break;
            case 1:
                carparkStore.setUpdated(false);
                break;
            case 2:
                stationPrefs.setUpdated(false);
                break;
            case 3:
                carparkStore.setUpdated(false);
                stationPrefs.setUpdated(false);
                break;
            case 4:
                cameraStore.setUpdated(false);
                break;
            case 5:
                carparkStore.setUpdated(false);
                cameraStore.setUpdated(false);
                break;
            case 6:
                stationPrefs.setUpdated(false);
                cameraStore.setUpdated(false);
                break;
            case 7:
                carparkStore.setUpdated(false);
                stationPrefs.setUpdated(false);
                cameraStore.setUpdated(false);
                break;
            case 8:
                regionPrefs.setUpdated(false);
                break;
            case 9:
                carparkStore.setUpdated(false);
                regionPrefs.setUpdated(false);
                break;
            case 10:
                stationPrefs.setUpdated(false);
                regionPrefs.setUpdated(false);
                break;
            case 11:
                carparkStore.setUpdated(false);
                stationPrefs.setUpdated(false);
                regionPrefs.setUpdated(false);
                break;
            case 12:
                cameraStore.setUpdated(false);
                regionPrefs.setUpdated(false);
                break;
            case 13:
                carparkStore.setUpdated(false);
                cameraStore.setUpdated(false);
                regionPrefs.setUpdated(false);
                break;
            case 14:
                stationPrefs.setUpdated(false);
                cameraStore.setUpdated(false);
                regionPrefs.setUpdated(false);
                break;
            case 15:
                carparkStore.setUpdated(false);
                stationPrefs.setUpdated(false);
                cameraStore.setUpdated(false);
                regionPrefs.setUpdated(false);
                break;
            default:
                break;
        }
    }

    private void showProgress() {
        // Several fetches can start in a row from refreshTrafficData; this check keeps show from
        // being called on a dialog that is already up.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog is not showing, so more than one finishing request or a delayed
     * dismiss can each call it.
     */
    final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Checks run in a fixed order: network first, then a valid token, then registration, then
     * verification; only the valid-token branch sends requests.
     */
    final void refreshTrafficData() {
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.no_network, Toast.LENGTH_LONG).show();
        } else if (accountPrefs.isValidToken()) {
            // Each outdated store gets its own request, so up to four fetches can run at once, all
            // showing the progress dialog.
            if (!regionPrefs.isUpdated()) {
                fetchTrafficUpdates(UrlConstants.REGION_URL, true);
            }
            if (!cameraStore.isUpdated()) {
                fetchTrafficUpdates(UrlConstants.CAMERA_URL, true);
            }
            if (!stationPrefs.isUpdated()) {
                fetchTrafficUpdates(UrlConstants.STATION_URL, true);
            }
            if (!carparkStore.isUpdated()) {
                fetchTrafficUpdates(UrlConstants.CARPARK_URL, true);
            }

            // Volley delivers responses through the main looper, so when this runs on the main
            // thread none of the requests above has changed a flag yet; the test passes only when
            // no store was outdated on entry, and otherwise dismissDelayMs keeps its earlier
            // value.
            if (regionPrefs.isUpdated() && cameraStore.isUpdated() &&
                    stationPrefs.isUpdated() && carparkStore.isUpdated()) {
                MapConstants.dismissDelayMs = 0;
            }
            // The dismiss runs after MapConstants.dismissDelayMs milliseconds. When no store was
            // outdated, that shared static value has just been set to 0, so the progress dialog
            // closes on the next pass of the message loop.
            new Handler().postDelayed(new MainDismissListener(this), MapConstants.dismissDelayMs);
        } else if (!accountPrefs.isRegistered()) {
            Toast.makeText(getApplicationContext(), R.string.register_traffic, Toast.LENGTH_LONG).show();
            startActivity(new Intent(MainActivity.this, RegisterActivity.class));
        } else if (!accountPrefs.isVerified()) {
            Toast.makeText(getApplicationContext(), R.string.login_traffic, Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Toast.makeText(getApplicationContext(), R.string.error_acct, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Checked again so updates are only requested on a client that is connected at that
        // moment.
        if (googleApiClient.isConnected()) {
            // Asks for detection updates every MapConstants.activityUpdateIntervalMs milliseconds,
            // delivered through the request-code-11 intent.
            ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(googleApiClient,
                    MapConstants.activityUpdateIntervalMs, getActivityRecognitionIntent(this, 11));
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects right away; a successful reconnect calls onConnected, which requests the
        // updates again.
        googleApiClient.connect();
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable here.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limitFontScale(getResources().getConfiguration());
        setContentView(R.layout.activity_main);

        // With readAgain false, defaults from R.xml.preferences are written only on the first run,
        // so values the user has changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog closes only through hideProgress and never through the
        // back button.
        progressDialog.setCancelable(false);
        accountPrefs = new SessionPrefs(getApplicationContext());
        uuid = accountPrefs.getUuid();

        // A null uuid marks the first launch; the id is stored and then read back so the field
        // matches what was saved.
        if (uuid == null) {
            accountPrefs.setUuid(InstallationId.getInstallationId(this));
            uuid = accountPrefs.getUuid();
            // Efficiency tracking is on from install: its start by SettingsFragment's rule.
            accountPrefs.setLastTrip(String.valueOf(Math.max(1, new CsDbHelper(this).getLogCount())));
            alarmReceiver.scheduleAlarms(this);
        }

        // The stored alarm time is epoch milliseconds: one stored 90,000,000 ms ago is more than
        // AlarmManager.INTERVAL_DAY (86,400,000 ms) old, so alarms are scheduled again.
        String alarmTime = accountPrefs.getAlarmTime();
        // A missing or non-numeric time makes Long.parseLong throw NumberFormatException, and in
        // that case alarms are not rescheduled here.
        try {
            if (System.currentTimeMillis() - Long.parseLong(alarmTime)
                    > AlarmManager.INTERVAL_DAY) {
                alarmReceiver.scheduleAlarms(this);
            }
        } catch (NumberFormatException e) {
            e.getMessage();
        }

        trafficCache = new TrafficCache(getApplicationContext());
        regionPrefs = new RegionPrefs(getApplicationContext());
        cameraStore = new CameraStore(getApplicationContext());
        drawPrefs = new DrawPreferences(getApplicationContext());
        stationPrefs = new StationPrefs(getApplicationContext());
        priceCache = new PumpPriceCache(getApplicationContext());
        speedBandPrefs = new SpeedBandPrefs(getApplicationContext());
        carparkStore = new CarparkStore(getApplicationContext());
        imageStore = new TrafficImageStore(getApplicationContext());

        // Only a fresh launch shows the trip dialog, builds the client or refreshes; a recreated
        // activity with saved state skips all three.
        if (savedInstanceState == null) {
            String shortDist = "";
            // A missing "new_dist" extra reads as 0, so the short-trip note is added then as well.
            if (getIntent().getIntExtra("new_dist", 0) <= 2) {
                shortDist = "\n\n*Your trip was rather short to be saved.";
            }

            int score = getIntent().getIntExtra("new_score", 0);
            // Scores of 80 and up other than 100 get the dialog: 85 shows it, while 79 and 100 do
            // not.
            if (score != 0 && score != 100 && score >= 80) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setTitle("Well Done!")
                        .setCancelable(false)
                        .setMessage("That was a safe drive with a score of " + score
                                        + ". Aim to maintain an average score of 80 or more!" + shortDist)
                        .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
                dialog = builder.create();
                dialog.show();
            }

            // A missing "new_score" reads as 0, so a plain launch also builds the
            // activity-recognition client and starts ClearAllService.
            if (score == 0 || score == 100) {
                googleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(ActivityRecognition.API)
                        .build();
                startService(new Intent(this, ClearAllService.class));
            }

            if (getIntent().getBooleanExtra("update", false)) {
                refreshTrafficData();
            }
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ViewPager pager = findViewById(R.id.viewpager);
        setupViewPager(pager);

        TabLayout tabLayout = findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(pager);
        }
        if (pager != null) {
            pager.setCurrentItem(0);
        }
        // Icons follow the tab order from setupViewPager: index 0 is Dashboard and index 1 is
        // Trips.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_dashboard_white_24dp);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_description_white_24dp);

        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A token is requested only once per install; without READ_PHONE_STATE the request waits
        // for the permission result.
        if (!accountPrefs.isTokenIssued()) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    showConfirmDialog(getString(R.string.phone_permission_rationale),
                            new PhonePermissionListener(this));
                } else {
                    // Request code 88 is the one onRequestPermissionsResult matches before reading
                    // the device ids.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                            88);
                }
            } else {
                manufacturer = Build.MANUFACTURER;
                model = Build.MODEL;
                sdkVersion = Build.VERSION.SDK_INT;

                // getDeviceId and getSubscriberId need READ_PHONE_STATE, which is why this branch
                // runs only once it is granted.
                deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
                // Null ids and serials are replaced with "NA", so the fields are never null when
                // the token request is built.
                if (deviceId == null) { deviceId = "NA"; }

                subscriberId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
                if (subscriberId == null) { subscriberId = "NA"; }

                serial = Build.SERIAL;
                if (serial == null) { serial = "NA"; }

                requestAuthToken(UrlConstants.TOKEN_URL);
            }
        }

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(new NavigationListener(MainActivity.this));
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(new OpenMapsClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Updates are removed with the same request-code-11 intent that onConnected registered,
        // and then the client is disconnected.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(googleApiClient,
                    getActivityRecognitionIntent(this, 11));
            googleApiClient.disconnect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button shows the menu icon set in onCreate and opens the drawer
                // instead of navigating up.
                drawerLayout.openDrawer(Gravity.START);
                returnVal = true;
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 88:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Mirrors the granted branch of onCreate: it fills the device fields, puts
                    // "NA" in place of nulls, then asks for the token.
                    manufacturer = Build.MANUFACTURER;
                    model = Build.MODEL;
                    sdkVersion = Build.VERSION.SDK_INT;

                    deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
                    if (deviceId == null) { deviceId = "NA"; }

                    subscriberId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
                    if (subscriberId == null) { subscriberId = "NA"; }

                    serial = Build.SERIAL;
                    if (serial == null) { serial = "NA"; }

                    requestAuthToken(UrlConstants.TOKEN_URL);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.phone_permission_denied,
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // "pref_night" defaults to true, so automatic night mode is on until the user turns it
        // off.
        if (preferences.getBoolean("pref_night", true)) {
            // The current configuration's night bit is compared with CanSenseUtils.isNightTime,
            // and the mode switches only when the two disagree; an undefined night mode is treated
            // like day.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                case Configuration.UI_MODE_NIGHT_NO:
                    if (CanSenseUtils.isNightTime()) {
                        recreateDelayed(true);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (!CanSenseUtils.isNightTime()) {
                        recreateDelayed(false);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                    break;
            }
        } else {
            // With the preference off, day mode is forced and a delayed recreate is posted on
            // every resume, even when the screen is already in day mode.
            recreateDelayed(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        Menu menu = navigationView.getMenu();
        MenuItem regItem = menu.findItem(R.id.nav_profile);
        // An unregistered user sees "Register", a registered and verified user "Profile", and a
        // registered but unverified user "Login".
        if (!accountPrefs.isRegistered()) {
            regItem.setTitle("Register");
        } else if (accountPrefs.isVerified()) {
            regItem.setTitle("Profile");
        } else {
            regItem.setTitle("Login");
        }

        MenuItem rewards = menu.findItem(R.id.nav_rewards);
        // The rewards entry is shown only while drawPrefs reports it available, and this is
        // checked again on every resume.
        if (!drawPrefs.isAvailable()) {
            rewards.setVisible(false);
        } else {
            rewards.setVisible(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The client exists only if a fresh launch built it; connecting leads to onConnected,
        // which registers for activity updates.
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels the notification posted under id 22 whenever the activity leaves the screen.
        NotificationManagerCompat.from(this).cancel(22);
        // The praise dialog is not cancelable, so it is closed here and not left attached to a
        // stopped activity's window; it is not shown again after that.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
