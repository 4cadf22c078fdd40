/*
 * Hosts the settings fragment in the content area and keeps session, database and speech helpers
 * in static fields, which get new instances on each creation. Both back and the up arrow return to
 * the main screen unless the intent's pump extra is true. In that case the screen just closes.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.DelegatePreferenceActivity;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.SpeechHelper;

public class SettingsActivity extends DelegatePreferenceActivity {
	/**
	 * Static and package-visible, so other classes in this package can reach the current instances
	 * without an activity reference; each onCreate overwrites them.
	 */
	static SessionPrefs session;
	static CsDbHelper database;
	static SpeechHelper speech;
	static boolean trackingEnabled = false;
	
	@Override
	public void onBackPressed() {
		if (!this.getIntent().getBooleanExtra("pump", false)) {
			Intent mainIntent = new Intent(SettingsActivity.this, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(mainIntent);
		}
		
		super.onBackPressed();
	}
	
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.limitFontScale(this.getResources().getConfiguration());
        
        session = new SessionPrefs(this.getApplicationContext());
		database = new CsDbHelper(this.getApplicationContext());
		speech = new SpeechHelper(this.getApplicationContext());
		
		android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setElevation(12.0F);
		}
        
        this.getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
	
    @Override
    protected void onDestroy() {
    	// Shuts down the speech helper when this screen is destroyed. The static field keeps the
    	// shut-down instance until the next onCreate replaces it.
    	if (speech != null)
    		speech.shutdown();
    	super.onDestroy();
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
		if (item.getItemId() == android.R.id.home) {
			if (!this.getIntent().getBooleanExtra("pump", false)) {
				Intent mainIntent = new Intent(SettingsActivity.this, MainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(mainIntent);
			}
			this.finish();
			result = true;
		}
		else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
