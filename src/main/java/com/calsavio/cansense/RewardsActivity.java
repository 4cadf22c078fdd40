/*
 * Shows the user's progress toward qualifying for a draw and lets them submit an entry. On create
 * it starts the scheduling service and, when a network is present, queues a GET for draw status
 * whose listeners are given this activity. showResults turns the fields distanceSum, scoreAverage,
 * usageAverage, startDate and endDate into text, three progress bars, and qualifying and closing
 * dates. The submit button posts the entry and then hides itself.
 */
package com.calsavio.cansense;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.calsavio.cansense.app.AppController;
import com.calsavio.cansense.app.Base64Decoder;
import com.calsavio.cansense.app.BaseActivity;
import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.DrawPreferences;
import com.calsavio.cansense.app.MapConstants;
import com.calsavio.cansense.app.ProfileStore;
import com.calsavio.cansense.app.SchedulingService;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.UrlConstants;
import com.calsavio.cansense.app.UserAccount;

import java.util.Locale;

public class RewardsActivity extends BaseActivity implements View.OnClickListener {
	private ProgressDialog progressDialog;
	ImageView drawImage;
	ProgressBar distanceBar;
	ProgressBar scoreBar;
	ProgressBar usageBar;
	TextView distanceSumText;
	TextView distanceSumLabel;
	TextView scoreAverageText;
	TextView scoreAverageLabel;
	TextView usageText;
	TextView usageLabel;
	TextView resultText;
	TextView qualifyText;
	TextView closeText;
	Button submitButton;
	RelativeLayout resultLayout;
	RelativeLayout qualifyLayout;
	RelativeLayout closeLayout;
	SessionPrefs session;
	ProfileStore profileStore;
	DrawPreferences drawPrefs;
	CsDbHelper database;
	UserAccount drawEntry;
	/**
	 * showResults reads these values, so they must be assigned before it is called.
	 */
	int distanceSum;
	int scoreAverage;
	double usageAverage;
	String token;
	String startDate;
	String endDate;
	
	/**
	 * Uses the same single-attempt, 20-second policy as the submit request, with both listeners
	 * built from this activity.
	 */
	private void requestDraw() {
		progressDialog.setMessage(getString(R.string.dialog_retrieve));
		showRewardsProgress();

		Base64Decoder decoder = new Base64Decoder();
		RewardsTokenRequest drawRequest = new RewardsTokenRequest(
				this, Request.Method.GET, decoder.decodeBase64(UrlConstants.drawUrl),
				new RewardsStatusListener(this),
				new RewardsErrorListener(this));

        drawRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
		AppController.getInstance().addToRequestQueue(drawRequest, "req_draw");
	}

	/**
	 * The entry carries the session UUID and the stored email. The plate is added only once the
	 * profile marks it as updated; otherwise the entry keeps whatever plate it already had.
	 */
	private void submitEntry() {
		this.drawEntry.setUuid(this.session.getUuid());
		this.drawEntry.setEmail(this.profileStore.getProfile().get("email"));

		if (this.profileStore.isPlateUpdated())
			this.drawEntry.setPlate(this.profileStore.getProfile().get("plate"));

		progressDialog.setMessage(this.getString(R.string.dialog_submit));
		showRewardsProgress();

		Base64Decoder decoder = new Base64Decoder();
		SubmitRequest submitRequest = new SubmitRequest(this,
				Request.Method.POST, decoder.decodeBase64(UrlConstants.submitUrl),
				new SubmitResponseListener(this), new SubmitErrorListener(this));

        submitRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
		AppController.getInstance().addToRequestQueue(submitRequest, "req_submit");
	}
	
	private void showRewardsProgress() {
		if (!this.progressDialog.isShowing())
			this.progressDialog.show();
	}
	
	/**
	 * Package-visible so that other classes in this package, such as listeners holding this
	 * activity, can close the dialog.
	 */
	final void hideRewardsProgress() {
		if (this.progressDialog.isShowing())
			this.progressDialog.dismiss();
	}
	
	/**
	 * Views are looked up on every call, so this can run any time after setContentView. The
	 * result, qualify and close sections become visible here.
	 */
	final void showResults() {
		this.resultLayout = this.findViewById(R.id.rl_result);
		if (this.resultLayout != null)
			this.resultLayout.setVisibility(View.VISIBLE);
		
		this.distanceSumText = this.findViewById(R.id.tv_distSum);
		this.distanceSumText.setText(String.valueOf(this.distanceSum));
		this.distanceBar = this.findViewById(R.id.pb_distSum);
		// The bar's max is the qualifying threshold. ProgressBar clamps progress to max, so the
		// bar is full once the threshold is reached while the text still shows the real sum.
		if (this.distanceBar != null) {
			this.distanceBar.setMax(MapConstants.minDistanceKm);
			this.distanceBar.setProgress(this.distanceSum);
			this.distanceBar.setScaleY(1.5f);
			this.distanceBar.getProgressDrawable().setColorFilter(Color.parseColor("#FF9800"), PorterDuff.Mode.SRC_IN);
		}
		
		this.distanceSumLabel = this.findViewById(R.id.tv_pb_distSum);
		this.distanceSumLabel.setText(String.valueOf(MapConstants.minDistanceKm) + " km");
		
		this.scoreAverageText = this.findViewById(R.id.tv_scoreAvg);
		this.scoreAverageText.setText(String.valueOf(this.scoreAverage));
		this.scoreBar = this.findViewById(R.id.pb_scoreAvg);
		if (this.scoreBar != null) {
			this.scoreBar.setMax(MapConstants.minAverageScore);
			this.scoreBar.setProgress(this.scoreAverage);
			this.scoreBar.setScaleY(1.5f);
			this.scoreBar.getProgressDrawable().setColorFilter(Color.parseColor("#FF9800"), PorterDuff.Mode.SRC_IN);
		}
		
		this.scoreAverageLabel = this.findViewById(R.id.tv_pb_scoreAvg);
		this.scoreAverageLabel.setText(String.valueOf(MapConstants.minAverageScore));

		this.usageText = this.findViewById(R.id.tv_usage);
		this.usageText.setText(String.format(Locale.getDefault(), "%.1f", this.usageAverage));
		this.usageBar = this.findViewById(R.id.pb_usage);
		if (this.usageBar != null) {
			this.usageBar.setMax(MapConstants.minTripsPerDay);
			// The bar takes the truncated value while the text keeps one decimal. An average of
			// 2.7 shows as 2.7 but fills the bar only to 2.
			this.usageBar.setProgress((int) this.usageAverage);
			this.usageBar.setScaleY(1.5f);
			this.usageBar.getProgressDrawable().setColorFilter(Color.parseColor("#FF9800"), PorterDuff.Mode.SRC_IN);
		}
		
		this.usageLabel = this.findViewById(R.id.tv_pb_usage);
		this.usageLabel.setText(String.valueOf(MapConstants.minTripsPerDay) + " trips/day");
		
		this.qualifyLayout = this.findViewById(R.id.rl_qualify);
		if (this.qualifyLayout != null)
			this.qualifyLayout.setVisibility(View.VISIBLE);
		
		this.qualifyText = this.findViewById(R.id.tv_qualify);
		// Only the first whitespace-separated token of the reformatted start date is shown; the
		// end date is shown whole.
		String[] startDateText = CanSenseUtils.reformatDate(startDate).split("\\s+");
		this.qualifyText.setText(startDateText[0] + " to " + CanSenseUtils.reformatDate(endDate));
		
		this.closeLayout = this.findViewById(R.id.rl_close);
		if (this.closeLayout != null)
			this.closeLayout.setVisibility(View.VISIBLE);
		
		this.closeText = this.findViewById(R.id.tv_close);
		// The closing time is fixed text appended after the reformatted end date.
		this.closeText.setText(CanSenseUtils.reformatDate(endDate) + ", 11:59 PM");
	}
	
	protected boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.limitFontScale(getResources().getConfiguration());
		setContentView(R.layout.activity_rewards);
		
		// Started on every creation of this screen, before the network check.
		this.startService(new Intent(this, SchedulingService.class));
		
		if (this.getSupportActionBar() != null)
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setCancelable(false);		
		this.session = new SessionPrefs(this.getApplicationContext());
		this.profileStore = new ProfileStore(this.getApplicationContext());
		this.drawPrefs = new DrawPreferences(this.getApplicationContext());
		this.database = new CsDbHelper(this.getApplicationContext());
		// Created empty; submitEntry fills it just before queuing.
		this.drawEntry = new UserAccount();
		
		this.submitButton = this.findViewById(R.id.btn_submit);
		if (this.submitButton != null) {
			this.submitButton.setOnClickListener(this);
		}
		
		this.resultText = this.findViewById(R.id.tv_result);
		this.drawImage = this.findViewById(R.id.iv_draw);
		// Read once at creation, so a later change to the session token is not reflected in this
		// field.
		this.token = this.session.getToken();
		
		if (this.isNetworkAvailable()) {
			this.requestDraw();
		}
		else {
			Toast.makeText(this.getApplicationContext(),
					R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
 		switch(v.getId()) {
 			case R.id.btn_submit:
 				if (this.isNetworkAvailable()) {
 	 				this.submitEntry();
 	 				// Hidden only after the request is queued with a network present, so the entry
 	 				// cannot be sent twice. Without a network the button stays for another try.
 	 				this.submitButton.setVisibility(Button.GONE);
 				}
 				else {
 					Toast.makeText(this.getApplicationContext(),
 							R.string.no_network, Toast.LENGTH_LONG).show();
 				}
 				break;
 		}	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
		// The up arrow finishes the screen and reports the item as handled.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			result = true;
		}
		else {
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
}
