/*
 * Handles the server's JSON reply to the device's token request. On success it stores the token
 * carried in the msg field, marks the session valid, stores the account id and possibly the first
 * verification, then requests each map data set that is not yet synced. On failure it shows a
 * toast only for error 101.
 */
package com.calsavio.cansense;

import android.widget.Toast;

import com.android.volley.Response;
import com.calsavio.cansense.app.UrlConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the device's token request.
 */
class TokenResponseListener implements Response.Listener<String> {

    /**
     * The screen whose preference stores, data stores and fetchTrafficUpdates this listener
     * drives; it is set once in the constructor.
     */
    private MainActivity activity;
    TokenResponseListener(MainActivity mainActivity) {

        activity = mainActivity;
    }

    @Override
    public void onResponse(String msg) {


        try{

            // Text that is not a JSON object throws JSONException here and goes to the catch
            // below.
            JSONObject responseObj = new JSONObject(msg);

            // checks and populate data from the response object
            boolean error = responseObj.getBoolean("error");
            // All four keys are read before error is checked. A response missing any of them, even
            // an error response, throws and shows nothing.
            String message = responseObj.getString("msg");
            String id = responseObj.getString("id");
            // The verify flag is only acted on when id is present, so a verified reply without an
            // id changes nothing about verification.
            boolean firstVer = responseObj.getBoolean("verify");

            // success, receiving status is true
            if (!error) {

                // saves validated id token to persistent store
                activity.accountPrefs.setToken(message);
                // Token saved and session valid are set with the token before id is checked, so
                // they hold even when the reply's id is null.
                activity.accountPrefs.setTokenSaved(true);
                activity.accountPrefs.setSessionValid(true);
                // Skipped when id is JSON null, which org.json returns as the text "null".
                if (!id.equals("null")) {
                    // A null id leaves any stored uuid as it was rather than clearing it.
                    activity.accountPrefs.setUuid(id);

                    // first time verification
                    if (firstVer) {

                        // updates account verification
                        activity.accountPrefs.setVerified(true);
                        // Recreates the activity at once; the map data requests below still run
                        // from this listener.
                        activity.recreate();
                    }
                }

                // Only map data not yet synced is requested, so a repeated login does not fetch
                // it again.
                if (!activity.regionPrefs.isUpdated()) {
                    activity.fetchTrafficUpdates(UrlConstants.REGION_URL,false);
                }

                if (!activity.cameraStore.isUpdated()) {
                    activity.fetchTrafficUpdates(UrlConstants.CAMERA_URL,false);
                }

                if (!activity.stationPrefs.isUpdated()) {
                    activity.fetchTrafficUpdates(UrlConstants.STATION_URL,false);
                }

                if (!activity.carparkStore.isUpdated()) {
                    activity.fetchTrafficUpdates(UrlConstants.CARPARK_URL,false);
                }
            }

            // error, receiving status is false. validation not successful
            else {

                // Only errors whose message contains "(101)" show a toast. Other failures stay
                // silent.
                if (message.contains("(101)")) {
                    Toast.makeText(activity.getApplicationContext(), R.string.error_101, Toast.LENGTH_LONG).show();
                }
            }

        }catch (JSONException e) {
            // All keys are read before any preference is written, so a reply that fails to parse
            // changes no stored state and the user sees nothing.
            e.printStackTrace();
        }
    }
}
