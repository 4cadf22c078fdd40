/*
 * Drives a full start of the app under Robolectric. The local server must be running, and its
 * origin set as the "cansense.server" system property, before any activity is built. The main
 * looper's clock is then advanced past the splash delay, the main activity is built from the
 * intent the splash started, and the test polls until SessionPrefs reports a token. show and print
 * walk the visible view tree recursively to print every non-empty text, and the drawn decor view
 * is written out as a PNG.
 */
package com.calsavio.cansense;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsavio.cansense.app.SessionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * The start (not a test; surefire runs it only by name, see the README): the backend stand-in on
 * a loopback port, the server setting pointed at it, then the launcher splash screen, which opens
 * the main screen after 3 s; the main screen asks the server for the device's token. Each screen's
 * texts are printed, and the main screen is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        System.setProperty("cansense.server", backend.origin());
        // The permission is granted before any activity is built, so every screen finds it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        show(splash);
        // Advancing the looper clock by 3 s runs the splash's delayed start. Robolectric only
        // records that start, so the intent is taken from the shadow and MainActivity is built
        // from it by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        SessionPrefs session = new SessionPrefs(main);
        // The token arrives asynchronously, so the test polls up to 200 rounds of 25 ms (about 5
        // s), idling the main looper each round so posted callbacks can store the token. A timeout
        // does not fail the run; it only shows as false in the printed line.
        for (int i = 0; i < 200 && !session.isTokenIssued(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(main);
        System.out.println("Device token issued by " + backend.origin() + ": " + session.isTokenIssued());
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing real pixels into it relies
        // on the NATIVE graphics mode set on the class.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved as target/main-screen.png");
        backend.stop();
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts under a hidden
        // parent are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts are TextView subclasses, so their texts are printed too; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
