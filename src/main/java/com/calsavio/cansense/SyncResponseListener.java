package com.calsavio.cansense;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.calsavio.cansense.app.UrlConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server sync request successful response listener.
 */
class SyncResponseListener implements Response.Listener<String> {

    private final MainActivity activity;
    private final String requestType;
    private final boolean dismissProgress;

    SyncResponseListener(MainActivity mainActivity, String type, boolean dismiss) {

        activity = mainActivity;
        requestType = type;
        dismissProgress = dismiss;
    }

    /**
     * Handles the response to one sync request, chosen by requestType. A missing key throws
     * JSONException, which is only printed, and no later step runs.
     */
    @Override
    public void onResponse(String msg) {

        try {

            JSONObject responseObj = new JSONObject(msg);
            boolean error = responseObj.getBoolean("error");

            // success, receiving status is true
            if (!error) {

                // Trip, trip-update and trip-refresh responses all replace the trip, activity and
                // session data. Each store is cleared before its new data is saved.
                if (requestType.equals(UrlConstants.TRAFFIC_URL)
                        || requestType.equals(UrlConstants.TRAFFIC_URL_2)
                        || requestType.equals(UrlConstants.TRAFFIC_URL_3)) {

                    // update trip data
                    activity.tripStore.clear();

                    JSONArray serverTrip = responseObj.getJSONArray("tin");
                    activity.tripStore.saveIncidents(serverTrip);

                    JSONArray driver_sett = responseObj.getJSONArray("cpa");
                    activity.tripStore.saveCarparks(driver_sett);

                    JSONArray error_code = responseObj.getJSONArray("erp");
                    activity.tripStore.saveErpRates(error_code);

                    // A store is marked synced only after all of its arrays have been saved.
                    activity.tripStore.setUpdated(true);

                    // update activity data
                    activity.activityStore.clearImages();
                    JSONArray activitylogs = responseObj.getJSONArray("diti");
                    activity.activityStore.saveImages(activitylogs);
                    activity.activityStore.setUpdated(true);

                    // update session data
                    activity.sessionStore.clear();
                    JSONArray daySum = responseObj.getJSONArray("sifp");
                    activity.sessionStore.setPumpPrices(daySum);
                    activity.sessionStore.setUpdated(true);

                    // check server version against current

                    double currentVersion = Double.parseDouble(activity.alertSettings.getVersion());
                    // The stored alert-settings version must be numeric text, as written with
                    // String.valueOf(double) in the alert branch. Otherwise parseDouble throws
                    // NumberFormatException, which this catch does not handle.
                    double version = responseObj.getDouble("version");

                    // Flags are applied only when the server version is strictly newer.
                    if (version > currentVersion) {

                        // applies the server's map flag
                        int flag = responseObj.getInt("map");
                        activity.applyFeatureFlags(flag);
                    }

                    // check rewards feature flag
                    boolean rewards = responseObj.getBoolean("draw");

                    // Set on every trip sync, so the server can switch the feature off as well as
                    // on.
                    if (rewards) {

                        activity.rewardsFeature.setAvailable(true);
                    } else {
                        activity.rewardsFeature.setAvailable(false);
                    }
                }

                else if (requestType.equals(UrlConstants.CAMERA_URL)) {

                    // update route settings data
                    activity.routeSettings.clearCameras();
                    // org.json returns the text "null" for a JSON null value, so this skips arrays
                    // sent as null. A missing key still throws.
                    if (!responseObj.getString("rlc").equals("null")) {
                        JSONArray serverRouteSettings = responseObj.getJSONArray("rlc");
                        activity.routeSettings.saveRedlightCams(serverRouteSettings);
                    }

                    // Version and synced flag are set only when fmsc is present. If it is null,
                    // route settings stay unsynced and the update path below never completes.
                    if (!responseObj.getString("fmsc").equals("null")) {
                        JSONArray serverFuelSettings = responseObj.getJSONArray("fmsc");
                        activity.routeSettings.saveSpeedCams(serverFuelSettings);
                        double version = responseObj.getDouble("version");
                        activity.routeSettings.saveVersion(String.valueOf(version));
                        activity.routeSettings.setUpdated(true);
                    }
                }

                else if (requestType.equals(UrlConstants.REGION_URL)) {

                    // update alert settings data
                    activity.alertSettings.clear();
                    String serverAlertSettings = responseObj.getString("sip");
                    activity.alertSettings.setRegions(serverAlertSettings);
                    double version = responseObj.getDouble("version");
                    activity.alertSettings.setVersion(String.valueOf(version));
                    activity.alertSettings.setUpdated(true);
                }

                else if (requestType.equals(UrlConstants.STATION_URL)) {

                    // update reminder settings data
                    activity.reminderSettings.clear();
                    if (!responseObj.getString("sims").equals("null")) {
                        JSONArray maintenance = responseObj.getJSONArray("sims");
                        activity.reminderSettings.setTrainStations(maintenance);
                    }

                    if (!responseObj.getString("sips").equals("null")) {
                        JSONArray insurance = responseObj.getJSONArray("sips");
                        activity.reminderSettings.setPetrolStations(insurance);
                    }

                    // Likewise, only a non-null sibs marks reminder settings synced; sims and sips
                    // alone do not.
                    if (!responseObj.getString("sibs").equals("null")) {
                        JSONArray birthday = responseObj.getJSONArray("sibs");
                        activity.reminderSettings.setBusStops(birthday);
                        double version = responseObj.getDouble("version");
                        activity.reminderSettings.setVersion(String.valueOf(version));
                        activity.reminderSettings.setUpdated(true);
                    }
                }

                else if (requestType.equals(UrlConstants.CARPARK_URL)) {

                    // update notification settings data
                    activity.notificationSettings.clearCarparks();
                    if (!responseObj.getString("sicp").equals("null")) {
                        JSONArray injury = responseObj.getJSONArray("sicp");
                        activity.notificationSettings.saveCarparks(injury);
                    }

                    // Unlike the route and reminder branches, version and synced flag are set even
                    // when sicp is null.
                    double version = responseObj.getDouble("version");
                    activity.notificationSettings.saveVersion(String.valueOf(version));
                    activity.notificationSettings.setUpdated(true);
                }

                else if (requestType.equals(UrlConstants.SPEED_BAND_URL)) {

                    // update sync list data
                    activity.syncStore.clear();
                    if (!responseObj.getString("tsb").equals("null")) {
                        JSONArray buddyList = responseObj.getJSONArray("tsb");
                        activity.syncStore.setSpeedBands(buddyList);
                    }
                    // Marked synced even when the list is null.
                    activity.syncStore.setUpdated(true);
                }

                // sync complete. start maps activity
                if (activity.tripStore.isUpdated()
                        && activity.syncStore.isUpdated()) {

                    // Runs after every successful response, so whichever response completes the
                    // required set starts the maps screen. With the "update" extra, all four
                    // settings stores must also be synced.
                    if (activity.getIntent().getBooleanExtra("update", false)) {

                        if (activity.notificationSettings.isUpdated()
                                && activity.reminderSettings.isUpdated()
                                && activity.routeSettings.isUpdated()
                                && activity.alertSettings.isUpdated()) {

                            activity.update(false);

                            // removes loading dialog
                            if (dismissProgress) {
                                activity.hideProgress();
                            }

                            // starts maps activity
                            Intent intentMap = new Intent(activity, MapsActivity.class);
                            activity.startActivity(intentMap);
                            // Finishing keeps this activity from staying under the maps screen.
                            activity.finish();
                        }
                    } else {

                        // removes loading dialog
                        if (dismissProgress) {
                            activity.hideProgress();
                        }
                        // starts maps activity
                        Intent intentMap = new Intent(activity, MapsActivity.class);
                        activity.startActivity(intentMap);
                        activity.finish();
                    }
                }
            }

            // error is true. trigger for login again
            else {

                // removes loading dialog
                if (dismissProgress) {
                    activity.hideProgress();
                }
                // Any error response invalidates the session before the user is sent to
                // registration, login or an error toast.
                activity.accountPrefs.setSessionValid(false);

                // No previous account exists
                if (!activity.accountPrefs.isRegistered()) {

                    // error message toast
                    Toast.makeText(activity.getApplicationContext(), R.string.register_traffic,
                            Toast.LENGTH_LONG).show();

                    // start register activity
                    Intent intentReg = new Intent(activity, RegisterActivity.class);
                    activity.startActivity(intentReg);
                }

                // Existing account not validated
                else if (!activity.accountPrefs.isVerified()) {

                    // error message toast
                    Toast.makeText(activity.getApplicationContext(), R.string.login_traffic, Toast.LENGTH_LONG).show();

                    // start login activity
                    Intent intentLogin = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intentLogin);
                }

                // error in retrieval
                else {

                    // error message toast
                    Toast.makeText(activity.getApplicationContext(), R.string.error_acct, Toast.LENGTH_LONG).show();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
