/*
 * A JUnit rule that starts a BackendServer for each test and points the app at it through the
 * cansense.server system property, plus the shared steps tests use to wait for replies and operate
 * screens. Requests leave on Volley's threads and replies are delivered on the main looper, so
 * await alternates running that looper with real pauses until a condition holds. account and
 * deviceWithToken chain these steps to bring the app to a registered, logged-in state through its
 * own screens.
 */
package com.calsavio.cansense;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calsavio.cansense.app.AppController;
import com.calsavio.cansense.app.Base64Decoder;
import com.calsavio.cansense.app.SessionPrefs;

import org.json.JSONObject;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helper: the backend stand-in for one test with the server setting pointed at it, and the
 * steps that wait for the app's requests and drive its screens.
 */
public class Backend extends ExternalResource {
    /**
     * Set by before; server() is null until the rule has started.
     */
    BackendServer server;

    public BackendServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start();
        // The server setting the app reads; after clears it so that no later test reaches a
        // stopped server.
        System.setProperty("cansense.server", server.origin());
        // Granted up front so the screens that need the phone state permission run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // automatic night mode would recreate the screens at night: the tests run the same at any hour
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("pref_night", false).commit();
    }

    @Override
    protected void after() {
        // The property is cleared before the server stops, so nothing in the app is left pointing
        // at a closed port.
        System.clearProperty("cansense.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive from Volley's threads). */
    public static void await(BooleanSupplier done) {
        // Each round idles the looper for 10 ms of simulated time, then parks for 10 ms of real
        // time; 1000 rounds bound the wait at about 10 s of each.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            // a real pause: Robolectric turns Thread.sleep into a clock advance
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        }
        // One last idle runs whatever the final reply posted before the condition is checked
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the reply that shows a toast and returns the toast's text. */
    static String awaitToast() {
        // Returns the latest toast, which may be an older one unless the caller reset ShadowToast
        // first.
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the click listener synchronously; anything it sends out still needs
        // await.
        view.performClick();
    }

    /** Google Maps, which takes the navigation intents. */
    public static void installMapsApp() {
        // Registers the component and an intent filter for VIEW with the google.navigation scheme,
        // so such intents resolve to an activity in the test.
        ComponentName navigation = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.Navigation");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(navigation);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("google.navigation");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(navigation, filter);
    }

    /** The first view of the given type under root, depth first. */
    static <T> T find(View root, Class<T> type) {
        // The root itself is checked first, so passing a matching view returns it unchanged.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof test in the loop condition makes plain views end the loop at once.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // null when no view under root has the type.
        return null;
    }

    /** A request from another device, straight to the stand-in: a form POST to an app URL. */
    static JSONObject post(String encodedUrl, String form) throws Exception {
        // Decodes the stored value and maps it to the test server the same way the app's requests
        // are routed.
        String url = AppController.toServer(new Base64Decoder().decodeBase64(encodedUrl));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form as its body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws an IOException for an error status, so a refused request fails the
        // calling test.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The main screen as on first run: it asks the server for the device's token. */
    static MainActivity deviceWithToken() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SessionPrefs session = new SessionPrefs(main);
        // The token request runs on first start; returning before it is issued would leave later
        // requests without one.
        await(session::isTokenIssued);
        return main;
    }

    /** Registers and logs in through the app's screens; the session then holds the account's token. */
    static void account(String email, String password) {
        deviceWithToken();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_email, email);
        type(register, R.id.et_password, password);
        ((android.widget.CheckBox) register.findViewById(R.id.cb_terms)).setChecked(true);
        // Terms are ticked and the referral left empty so that the form checks pass.
        click(register, R.id.btn_register);
        SessionPrefs session = new SessionPrefs(register);
        // Login follows only once registration has been recorded, since logging in needs the
        // account to exist.
        await(session::isRegistered);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // The login screen finishes on success, so after this the session holds the account's
        // token.
        await(login::isFinishing);
    }
}
