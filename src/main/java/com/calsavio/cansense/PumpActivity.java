/*
 * Shows a two-column grid of fuel grades and their prices. On create it fills the list in one of
 * two ways. If the price cache reports it is updated, the list is rebuilt from the cache.
 * Otherwise it gets fixed grade entries with no price text, and a token-authenticated network
 * fetch may start. The fetch picks one of three encoded URLs at random, decodes it and queues a
 * request whose listeners are given this activity. The progress dialog shown for the fetch can be
 * closed through hideFuelProgress and is dismissed whenever the activity pauses.
 */
package com.calsavio.cansense;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.calsavio.cansense.app.AppController;
import com.calsavio.cansense.app.Base64Decoder;
import com.calsavio.cansense.app.BaseActivity;
import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.FuelPrice;
import com.calsavio.cansense.app.MapConstants;
import com.calsavio.cansense.app.PumpAdapter;
import com.calsavio.cansense.app.PumpPriceCache;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.UrlConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PumpActivity extends BaseActivity {
	private ProgressDialog progressDialog;
	SessionPrefs session;
	PumpPriceCache priceCache;
	/**
	 * Backing list handed to the adapter in onCreate. Both loaders append to it, so running either
	 * one twice would duplicate entries.
	 */
	private List<FuelPrice> fuelPrices = new ArrayList<>();

	/**
	 * Appends four grades for each of four brands, sixteen entries in all, in the order the grid
	 * shows them. The last argument stays empty because no price is known yet.
	 */
	private void loadDefaultPrices() {
		// Default prices Caltex
		this.fuelPrices.add(new FuelPrice("Regular", "92", R.drawable.caltex_logo, "Caltex", ""));
		this.fuelPrices.add(new FuelPrice("Premium", "95", R.drawable.caltex_logo, "Caltex", ""));
		this.fuelPrices.add(new FuelPrice("Platinum", "98", R.drawable.caltex_logo, "Caltex", ""));
		this.fuelPrices.add(new FuelPrice("Diesel", "Techron", R.drawable.caltex_logo, "Caltex", ""));
		
		// Default prices Esso
		this.fuelPrices.add(new FuelPrice("Regular", "2000", R.drawable.esso_logo, "Esso", ""));
		this.fuelPrices.add(new FuelPrice("Extra", "5000", R.drawable.esso_logo, "Esso", ""));
		this.fuelPrices.add(new FuelPrice("Supreme", "8000", R.drawable.esso_logo, "Esso", ""));
		this.fuelPrices.add(new FuelPrice("Diesel", "Synergy", R.drawable.esso_logo, "Esso", ""));
		
		// Default prices Shell
		this.fuelPrices.add(new FuelPrice("FuelSave", "95", R.drawable.shell_logo, "Shell", ""));
		this.fuelPrices.add(new FuelPrice("FuelSave", "98", R.drawable.shell_logo, "Shell", ""));
		this.fuelPrices.add(new FuelPrice("V-Power", "Nitro+", R.drawable.shell_logo, "Shell", ""));
		this.fuelPrices.add(new FuelPrice("Diesel", "AGO", R.drawable.shell_logo, "Shell", ""));
		
		// Default prices SPC
		this.fuelPrices.add(new FuelPrice("Levo", "92", R.drawable.spc_logo, "SPC", ""));
		this.fuelPrices.add(new FuelPrice("Levo", "95", R.drawable.spc_logo, "SPC", ""));
		this.fuelPrices.add(new FuelPrice("Levo", "98", R.drawable.spc_logo, "SPC", ""));
		this.fuelPrices.add(new FuelPrice("Diesel", "ULSD", R.drawable.spc_logo, "SPC", ""));
	}
	
	/**
	 * Turns each cached record into an entry. Key 1 holds the brand, key 2 the type and grade
	 * separated by a space, and key 4 the price. Key 2 must contain a space and key 4 must parse
	 * as a double, or the array index or parseDouble throws. The price gets two decimals in the
	 * default locale, so 2.5 becomes $2.50, or $2,50 where a comma is the decimal mark.
	 */
	private void loadCachedPrices() {
		FuelPrice fuelPrice = new FuelPrice();
		ArrayList<SparseArray<String>> records = priceCache.getPumpPrices();
		
		int count = records.size();
		for (int i = 0; i < count; i++) {
			String company = records.get(i).get(1);
			String[] typeAndGrade = records.get(i).get(2).split(" ");
			double price = Double.parseDouble(records.get(i).get(4));
			// The brand only selects the logo drawable; every branch builds the entry the same
			// way.
			switch (company) {
				case "Caltex":
					fuelPrice = new FuelPrice(typeAndGrade[0], typeAndGrade[1], R.drawable.caltex_logo, company, "$" + String.format(Locale.getDefault(), "%.2f", price));
					break;
				case "Esso":
					fuelPrice = new FuelPrice(typeAndGrade[0], typeAndGrade[1], R.drawable.esso_logo, company, "$" + String.format(Locale.getDefault(), "%.2f", price));
					break;
				case "Shell":
					fuelPrice = new FuelPrice(typeAndGrade[0], typeAndGrade[1], R.drawable.shell_logo, company, "$" + String.format(Locale.getDefault(), "%.2f", price));
					break;
				case "SPC":
					fuelPrice = new FuelPrice(typeAndGrade[0], typeAndGrade[1], R.drawable.spc_logo, company, "$" + String.format(Locale.getDefault(), "%.2f", price));
					break;
			}
			this.fuelPrices.add(fuelPrice);
		}
	}
	
	/**
	 * Authenticates with the stored session token; onCreate calls this only after isValidToken
	 * passes.
	 */
	private void fetchFuelPrices() {
		String token = session.getToken();
		String priceUrl;

		progressDialog.setMessage(getString(R.string.dialog_fuel_prices));
		showFuelProgress();

		// Each branch draws a fresh random number, so the secondary share applies only to requests
		// that already missed the primary. A request that misses both goes to the tertiary URL.
		if (CanSenseUtils.randomInRange(1, 10) <= MapConstants.primaryMirrorShare) {
			priceUrl = UrlConstants.primaryPriceUrl;
		}
		else if (CanSenseUtils.randomInRange(1, 10) <= MapConstants.secondaryMirrorShare) {
			priceUrl = UrlConstants.secondaryPriceUrl;
		}
		else {
			priceUrl = UrlConstants.tertiaryPriceUrl;
		}

		Base64Decoder decoder = new Base64Decoder();
		PumpTokenRequest fuelRequest = new PumpTokenRequest(
				this, Request.Method.GET, decoder.decodeBase64(priceUrl),
				new FuelPriceResponseListener(this),
				new FuelPriceErrorListener(this), token);

		// Volley policy of a 30-second timeout, zero retries and backoff multiplier 1, so a
		// failure reaches the error listener after a single attempt.
		fuelRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		AppController.getInstance().addToRequestQueue(fuelRequest, "req_fuel_prices");
	}
	
	private void showFuelProgress() {
		if (!this.progressDialog.isShowing())
			this.progressDialog.show();
	}
	
	/**
	 * Package-visible so other classes in this package, such as listeners built with this
	 * activity, can close the dialog.
	 */
	final void hideFuelProgress() {
		if (this.progressDialog.isShowing())
			this.progressDialog.dismiss();
	}
	
	protected boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network; a network that is
		// still connecting counts as available.
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		limitFontScale(getResources().getConfiguration());
		setContentView(R.layout.recycler_view);
		
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
		// Use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		recyclerView.setHasFixedSize(true);
	    
	    int padding = getResources().getDimensionPixelSize(R.dimen.tile_padding);
	    recyclerView.setPadding(padding, padding, padding, padding);
	    
		GridLayoutManager gridLayout = new GridLayoutManager(this, 2);
		recyclerView.setLayoutManager(gridLayout);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);    
        
        this.session = new SessionPrefs(this.getApplicationContext());
        this.priceCache = new PumpPriceCache(this.getApplicationContext());
        
        // Defaults load first, so the grid shows the grades even when no fetch starts.
        if (!this.priceCache.isUpdated()) {
        	this.loadDefaultPrices();
        	
        	if (this.isNetworkAvailable()) {
        		// Only a valid token starts the fetch; otherwise a registration or login hint is
        		// shown. A registered, verified user with an invalid token gets no message and
        		// sees only the default list.
        		if (this.session.isValidToken()) {
        			this.fetchFuelPrices();
        		}
        		else if (!this.session.isRegistered()) {
        			Toast.makeText(this.getApplicationContext(), R.string.register_fuel, Toast.LENGTH_LONG).show();
        		}
        		else if (!this.session.isVerified()) {
        			Toast.makeText(this.getApplicationContext(), R.string.login_fuel, Toast.LENGTH_LONG).show();
        		}
        	}
        }
        else {
        	this.loadCachedPrices();
        }

	    // Built only after the list has been filled from the cache or the defaults.
	    PumpAdapter pumpAdapter = new PumpAdapter(this.fuelPrices);
	    recyclerView.setAdapter(pumpAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
				
		// The up arrow finishes this screen and reports the item as handled.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			result = true;
		}
		else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the dialog whenever the screen leaves the foreground, even if a fetch is still
		// queued.
		this.progressDialog.dismiss();
	}
}
