package com.calsavio.cansense;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.calsavio.cansense.app.AppController;
import com.calsavio.cansense.app.Base64Decoder;
import com.calsavio.cansense.app.BaseActivity;
import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.ProfileStore;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.UrlConstants;
import com.calsavio.cansense.app.UserAccount;

/**
 * LoginActivity class for logging users into the system.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;

    TextInputEditText emailInput;
    TextInputEditText passwordInput;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private Button loginButton;
    SessionPrefs session;
    UserAccount loginCredentials;
    ProfileStore userPreferences;

    /**
     * Sets the activity's content view that contains the login form.
     * <ul>Instantiates the views and {@link ProfileStore} object.</ul>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        limitFontScale(getResources().getConfiguration());
        setContentView(R.layout.activity_login);

        emailInput = findViewById(R.id.et_email);
        passwordInput = findViewById(R.id.et_password);
        emailLayout = findViewById(R.id.til_email);
        passwordLayout = findViewById(R.id.til_password);
        loginButton = findViewById(R.id.btn_login);

        emailInput.addTextChangedListener(new LoginFieldWatcher(this, emailLayout));
        passwordInput.addTextChangedListener(new LoginFieldWatcher(this, passwordLayout));

        loginButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        // This cannot be cancelled, so the user cannot dismiss the dialog while a login request is
        // running.
        progressDialog.setCancelable(false);

        session = new SessionPrefs(getApplicationContext());
        loginCredentials = new UserAccount();
        userPreferences = new ProfileStore(getApplicationContext());
    }

    /**
     * A method that handles click events.
     *
     * @param v the {@link View} of the widget that will receive click events.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_forgot_link:
                // The registered flag is cleared before RegisterActivity opens in forgot mode.
                // finish() keeps Back from returning to this form.
                session.setRegistered(false);
                Intent forgotIntent = new Intent(this, RegisterActivity.class);
                forgotIntent.putExtra("forgot", true);
                startActivity(forgotIntent);
                finish();
                break;
            case R.id.btn_login:
                // The email is lowercased and trimmed, the same way validateEmail reads it, so the
                // checked value matches the stored one.
                loginCredentials.setEmail(emailInput.getText().toString().toLowerCase().trim());
                // The password is trimmed. Surrounding spaces never reach the request, and
                // validatePassword counts the trimmed length.
                loginCredentials.setPassword(passwordInput.getText().toString().trim());
                // Connectivity is checked before validation, so when offline only the toast
                // appears and no field errors are set.
                if(isNetworkAvailable()) {
                    attemptLogin();
                }
                else {
                    Toast.makeText(getApplicationContext(), R.string.no_network,Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Takes the user back to the main screen.
     */
    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP clears everything above an existing MainActivity in the task.
        // super.onBackPressed then finishes this screen.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        super.onBackPressed();
    }

    /**
     * Requests focus for the given view and shows the soft keyboard if the focus was gained.
     */
    private void focusAndShowInput(View view) {
        if(view.requestFocus()) {
            // The keyboard mode changes only when focus was actually gained.
            getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * A method that sends a request to the server using a {@link LoginRequest} custom request on behalf of the user.
     * <ul>The request times out after 20 seconds and is not retried.</ul>
     */
    private void submitLogin() {

        // The uuid comes from the session and is set just before the request is built.
        loginCredentials.setUuid(session.getUuid());
        progressDialog.setMessage(getString(R.string.dialog_login));
        showProgress();
        Base64Decoder decoder = new Base64Decoder();

        LoginRequest loginRequest = new LoginRequest(
                this,
                1,
                decoder.decodeBase64(UrlConstants.LOGIN_URL),
                new LoginResponseListener(this),
                new LoginErrorListener(this)
        );

        loginRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1.0F));
        AppController.getInstance().addToRequestQueue(loginRequest, "req_login");
    }

    /**
     * Shows the progress dialog if it is not already showing.
     */
    private void showProgress() {
        // This guard stops show() from being called on a dialog that is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hides the progress dialog if it is showing.
     */
    final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * A method that checks if input fields have been completed before logging the user into the system.
     *
     */
    private void attemptLogin() {
        if (validateEmail() && validatePassword()) {
            submitLogin();
        }
    }

    /**
     * A method that checks if input field has been completed before allowing a login event.
     *
     * @return true if the email address is valid
     */
    final boolean validateEmail() {

        String email = emailInput.getText().toString().toLowerCase().trim();

        if (!CanSenseUtils.isValidEmail(email)) {
            emailLayout.setError(getString(R.string.register_error_email));
            focusAndShowInput(emailInput);
            return false;
        } else {
            emailLayout.setError("");
        }
        return true;
    }

    /**
     * A method that checks if input field has been completed before allowing a login event.
     *
     * @return true if the password has at least 6 characters.
     */
    final boolean validatePassword() {
        // The length test alone covers the empty case. For example, "  abc  " trims to 3
        // characters and fails.
        if (passwordInput.getText().toString().trim().isEmpty() || passwordInput.getText().toString().trim().length() < 6) {
            passwordLayout.setError(getString(R.string.register_error_pwd));
            focusAndShowInput(passwordInput);
            return false;
        } else {
            passwordLayout.setError("");
        }
        return true;
    }

    // checks whether a network connection is available or being established
    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // A connection that is still being set up also counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
