/*
 * Gives the app's screens a shared way to cap the user's font scale, so large system font settings
 * cannot grow text past 1.3 times normal.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Base of the app's screens: an AppCompatActivity that keeps the font scale readable.
 */
public class BaseActivity extends AppCompatActivity {

    public void limitFontScale(Configuration configuration) {
        // Applies the cap to this activity's own resources.
        limitFontScale(this, configuration);
    }

    /**
     * Caps fontScale at 1.3 and rebuilds scaledDensity from it. With density 2.0 and a user scale
     * of 1.5, scaledDensity becomes 2.6. Scales up to 1.3 are left alone, and the passed
     * configuration is changed in place.
     */
    static void limitFontScale(ContextWrapper context, Configuration configuration) {
        if (configuration.fontScale > 1.3) {
            configuration.fontScale = 1.3f;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The display's metrics overwrite the ones read from resources, so scaledDensity is
            // rebuilt from the display's own density.
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            // Writing to the base context's resources makes views inflated later measure text with
            // the capped scale.
            context.getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }

    }
}
