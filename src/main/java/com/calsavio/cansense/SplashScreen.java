/*
 * Shows the splash layout for three seconds, then hands control to SplashNavigator, which is built
 * with this activity. The handler and runnable are kept in fields so onDestroy can remove exactly
 * the callback that onCreate posted.
 */
package com.calsavio.cansense;

import android.os.Bundle;
import android.os.Handler;

import com.calsavio.cansense.app.BaseActivity;

public class SplashScreen extends BaseActivity {    
    private final Handler handler = new Handler();
    private final Runnable navigator = new SplashNavigator(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.limitFontScale(getResources().getConfiguration());       
        setContentView(R.layout.activity_splash);
        // SplashNavigator runs 3000 ms later on this thread's looper; closing the splash first
        // cancels it.
        handler.postDelayed(navigator, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(navigator);
        super.onDestroy();
    }
}
