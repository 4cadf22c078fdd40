package com.calsavio.cansense;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login reply. Success keeps the token, marks the session valid and the account logged in, keeps
 * the email for the profile, and returns to the main screen to download the map data.
 */
class LoginResponseListener implements Response.Listener<String> {
    final LoginActivity activity;

    LoginResponseListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onResponse(String response) {
        activity.hideProgress();
        try {
            JSONObject jsonObj = new JSONObject(response);
            if (!jsonObj.getBoolean("error")) {
                activity.session.setToken(jsonObj.getString("msg"));
                activity.session.setSessionValid(true);
                activity.session.setRegistered(true);
                activity.session.setVerified(true);
                activity.userPreferences.saveEmail(activity.loginCredentials.getEmail());
                Intent mainIntent = new Intent(activity, MainActivity.class);
                mainIntent.putExtra("update", true);
                activity.startActivity(mainIntent);
                activity.finish();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.error_login, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
