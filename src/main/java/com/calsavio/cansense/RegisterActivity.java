/*
 * Collects an email, a password and an optional referral email, validates them, and posts a
 * registration request. A register tap with a network present runs the validators in a fixed
 * order. Only when all pass are the cleaned values copied into the registration object, the
 * request queued with the session UUID, and the email saved locally. The terms and privacy links
 * each show an HTML page in a non-cancelable dialog, and back always routes to the main screen.
 */
package com.calsavio.cansense;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.calsavio.cansense.app.AppController;
import com.calsavio.cansense.app.Base64Decoder;
import com.calsavio.cansense.app.BaseActivity;
import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.DrawPreferences;
import com.calsavio.cansense.app.ProfileStore;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.UrlConstants;
import com.calsavio.cansense.app.UserAccount;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	TextInputEditText emailInput;
	TextInputEditText passwordInput;
	TextInputEditText referralInput;
	private Button registerButton;
	CheckBox termsCheckBox;
	private TextInputLayout emailLayout;
	private TextInputLayout passwordLayout;
	private TextInputLayout referralLayout;
	private TextView forgotLabel;
	private ProgressDialog progressDialog;
	
	/**
	 * Read from the forgot intent extra in onCreate; within this class it only decides whether the
	 * heading text changes.
	 */
	boolean forgotPassword;
	SessionPrefs session;
	private ProfileStore profileStore;
	/**
	 * Created with all-null values in onCreate; attemptRegister and submitRegistration fill it.
	 */
	UserAccount registration;
	
    /**
     * Forces the soft keyboard visible only when the view actually took focus.
     */
    private void focusView(View view) {
    	if (view.requestFocus())
    		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

	/**
	 * The session UUID is stamped just before queuing, so the request carries the session's
	 * current value.
	 */
	private void submitRegistration() {
		this.registration.setUuid(this.session.getUuid());
		this.progressDialog.setMessage(this.getString(R.string.dialog_register));
		this.showRegisterProgress();
		
		Base64Decoder decoder = new Base64Decoder();
		RegisterRequest registerRequest = new RegisterRequest(this,
				Request.Method.POST, decoder.decodeBase64(UrlConstants.registerUrl),
				new RegisterResponseListener(this),
				new RegisterErrorListener(this));

        // 20-second timeout and no retries: one attempt, then the error listener.
        registerRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
		AppController.getInstance().addToRequestQueue(registerRequest, "req_register");
	}
	
	private void showRegisterProgress() {
		if (!this.progressDialog.isShowing())
			this.progressDialog.show();
	}
	
	final void hideProgress() {
		if (this.progressDialog.isShowing())
			this.progressDialog.dismiss();
	}
	
	private void attemptRegister() {
		// The && chain stops at the first failing check, so only that field shows an error and
		// takes focus. For example, an invalid email leaves the password error untouched. The
		// terms toast appears only once every field has passed.
		if (this.validateEmail() && this.validatePassword() && this.validateReferral() && this.checkTermsAccepted()) {
			// Email and referral are lowercased and trimmed to match what the validators checked.
			// The password is only trimmed, so its case is kept.
			this.registration.setEmail(this.emailInput.getText().toString().toLowerCase().trim());
			this.registration.setPassword(this.passwordInput.getText().toString().trim());
			this.registration.setReferral(this.referralInput.getText().toString().toLowerCase().trim());
			this.submitRegistration();
			// Saved right after queuing, before any server response, so the email is stored even
			// if registration later fails.
			this.profileStore.saveEmail(this.registration.getEmail());
		}
	}
	
	final boolean validateEmail() {
		boolean valCheck = true;
		String email = this.emailInput.getText().toString().toLowerCase().trim();
		
		// On failure the layout shows the error and the field takes focus. On success the error
		// text is replaced with an empty string.
		if (!CanSenseUtils.isValidEmail(email)) {
			this.emailLayout.setError(this.getString(R.string.register_error_email));
			this.focusView(this.emailInput);
			valCheck &= false;
		}
		else {
			this.emailLayout.setError("");
		}
		
		return valCheck;
	}
	
	final boolean validatePassword() {
		boolean valCheck;
    	String password = this.passwordInput.getText().toString().trim();
    	
        // Length is counted after trimming, so two leading spaces plus five characters fail the
        // six-character minimum.
        if (!password.isEmpty() && password.length() >= 6) {
        	this.passwordLayout.setError("");
            valCheck = true;
        }
        else {
        	this.passwordLayout.setError(this.getString(R.string.register_error_pwd));
        	this.focusView(this.passwordInput);
            valCheck = false;
        }
        
        return valCheck;
    }
	
	final boolean validateReferral() {
		boolean valCheck = false;
		String referral = this.referralInput.getText().toString().toLowerCase().trim();
		String email = this.emailInput.getText().toString().toLowerCase().trim();
		
		// An empty referral is accepted. A non-empty one must be a well-formed email and must
		// differ from the user's own. Both are lowercased and trimmed, so addresses that differ
		// only in case or outer spaces count as the same.
		if (!referral.isEmpty()) {
			if (!CanSenseUtils.isValidEmail(referral)) {
				this.referralLayout.setError(this.getString(R.string.register_error_email));
				this.focusView(this.referralInput);
			}
			else if (email.equals(referral)) {
                this.referralLayout.setError(this.getString(R.string.register_error_referral));
                this.focusView(this.referralInput);
            }
			else {
				this.referralLayout.setError("");
				valCheck = true;
			}
		}
		else {
			this.referralLayout.setError("");
			valCheck = true;
		}
		
		return valCheck;
	}
	
	private boolean checkTermsAccepted() {
		boolean termsAccepted = true;
		
		// An unchecked box shows a toast but sets no field error and moves no focus.
		if (!this.termsCheckBox.isChecked()) {
			Toast.makeText(this.getApplicationContext(),
					R.string.no_terms, Toast.LENGTH_LONG).show();
			termsAccepted = false;
		}

		return termsAccepted;
	}
	
	protected boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}
	
	@Override
	public void onBackPressed() {
		// CLEAR_TOP reuses a main screen already in the task and closes anything above it; super
		// then finishes this screen.
		Intent mainIntent = new Intent(RegisterActivity.this, MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(mainIntent);
		super.onBackPressed();
	}
	
 	@Override
 	public void onClick(View v) {
 		switch(v.getId()) {
 			case R.id.btn_register:
 				// Without a network nothing is validated; the user only sees a toast.
 				if (this.isNetworkAvailable()) {
 					this.attemptRegister();
 				}
 				else {
					Toast.makeText(this.getApplicationContext(),
							R.string.no_network, Toast.LENGTH_LONG).show();
 				}
 				break;
 				
 			case R.id.tv_terms_link:
				String htmlTerms = getString(R.string.eula_html);
				View htmlViewTerms = getLayoutInflater().inflate(R.layout.activity_terms, null);
				WebView webTerms = htmlViewTerms.findViewById(R.id.wv_dialog);
				// Wraps the HTML string resource in a body styled black, justified, 11 px, with 10
				// px margins, before loading it into the WebView.
				webTerms.loadData(String.format("<html><body style='text-align:justify;color:rgba(%s);font-size:%dpx;margin: 10px 10px 10px 10px;'>%s</body></html>",
						"0,0,0,255", 11, htmlTerms), "text/html", "utf-8");
				AlertDialog.Builder termsBuilder = new AlertDialog.Builder(RegisterActivity.this);
				// Not cancelable, so only the OK button, with DialogCancelListener attached,
				// closes it.
				termsBuilder.setView(htmlViewTerms).setCancelable(false).setNeutralButton(android.R.string.ok, new DialogCancelListener(RegisterActivity.this));
				AlertDialog termsDialog = termsBuilder.create();
				termsDialog.show();
				// The dialog content is a custom view, so the standard message view may be absent;
				// the text size is set only when it is found.
				TextView termsText = termsDialog.findViewById(android.R.id.message);
				if (termsText != null)
					termsText.setTextSize(11);
 				break;
 				
 			// Builds the same kind of dialog as the terms link, from the privacy HTML and with its
 			// own OK listener.
 			case R.id.tv_privacy_link:
 	 			String htmlPrivacy = getString(R.string.pp_html);
 				View htmlViewPrivacy = getLayoutInflater().inflate(R.layout.activity_terms, null);
 				WebView webPrivacy = htmlViewPrivacy.findViewById(R.id.wv_dialog);
 				webPrivacy.loadData(String.format("<html><body style='text-align:justify;color:rgba(%s);font-size:%dpx;margin: 10px 10px 10px 10px;'>%s</body></html>",
 						"0,0,0,255", 11, htmlPrivacy), "text/html", "utf-8");
 				AlertDialog.Builder privacyBuilder = new AlertDialog.Builder(RegisterActivity.this);
 				privacyBuilder.setView(htmlViewPrivacy).setCancelable(false).setNeutralButton(android.R.string.ok, new SecondDialogCancelListener(RegisterActivity.this));
 				AlertDialog privacyDialog = privacyBuilder.create();
 				privacyDialog.show();
 				TextView privacyText = privacyDialog.findViewById(android.R.id.message);
 				if (privacyText != null)
 					privacyText.setTextSize(11);
 				break;
 		}
 	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.limitFontScale(getResources().getConfiguration());
		setContentView(R.layout.activity_register);

        this.emailInput = this.findViewById(R.id.et_email);
        this.passwordInput = this.findViewById(R.id.et_password);
        this.referralInput = this.findViewById(R.id.et_referral);
        this.registerButton = this.findViewById(R.id.btn_register);
        this.termsCheckBox = this.findViewById(R.id.cb_terms);
        this.emailLayout = this.findViewById(R.id.til_email);
        this.passwordLayout = this.findViewById(R.id.til_password);
        this.referralLayout = this.findViewById(R.id.til_referral);
        this.registerButton.setOnClickListener(this);
        // Each watcher receives the layout of its own field.
        this.emailInput.addTextChangedListener(new FieldValidationWatcher(this, this.emailLayout));
        this.passwordInput.addTextChangedListener(new FieldValidationWatcher(this, this.passwordLayout));
        this.referralInput.addTextChangedListener(new FieldValidationWatcher(this, this.referralLayout));

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
     
        this.session = new SessionPrefs(this.getApplicationContext());
        this.profileStore = new ProfileStore(this.getApplicationContext());
        // The initial null values are replaced field by field before submission.
        this.registration = new UserAccount(null, null, null, null);
        
        DrawPreferences drawPrefs = new DrawPreferences(this.getApplicationContext());

        // The referral field is made visible only when the draw preferences report availability;
        // otherwise it keeps the visibility set in the layout.
        if (drawPrefs.isAvailable())
        	this.referralLayout.setVisibility(View.VISIBLE);
        
        // With the forgot flag the heading shows that string instead. Without it the heading view
        // is never looked up and forgotLabel stays null.
        this.forgotPassword = this.getIntent().getBooleanExtra("forgot", false);
        if (forgotPassword) {
        	this.forgotLabel = this.findViewById(R.id.tv_register);
        	this.forgotLabel.setText(this.getString(R.string.error_306));
        }
	}
}
