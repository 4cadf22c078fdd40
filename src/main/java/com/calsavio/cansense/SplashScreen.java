package com.calsavio.cansense;

import android.os.Bundle;
import android.os.Handler;

import com.calsavio.cansense.app.BaseActivity;

public class SplashScreen extends BaseActivity {    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.limitFontScale(getResources().getConfiguration());       
        setContentView(R.layout.activity_splash);
        // SplashNavigator runs 3000 ms later on this thread's looper.
        new Handler().postDelayed(new SplashNavigator(this), 3000);
    }
}
