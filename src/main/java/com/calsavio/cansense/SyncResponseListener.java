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

                // The three traffic mirrors' responses all replace the traffic, camera image and
                // fuel price data. Each store is cleared before its new data is saved.
                if (requestType.equals(UrlConstants.TRAFFIC_URL)
                        || requestType.equals(UrlConstants.TRAFFIC_URL_2)
                        || requestType.equals(UrlConstants.TRAFFIC_URL_3)) {

                    // update traffic data
                    activity.trafficCache.clear();

                    JSONArray incidents = responseObj.getJSONArray("tin");
                    activity.trafficCache.saveIncidents(incidents);

                    JSONArray carparkAvailability = responseObj.getJSONArray("cpa");
                    activity.trafficCache.saveCarparks(carparkAvailability);

                    JSONArray erpRates = responseObj.getJSONArray("erp");
                    activity.trafficCache.saveErpRates(erpRates);

                    // A store is marked synced only after all of its arrays have been saved.
                    activity.trafficCache.setUpdated(true);

                    // update traffic camera image data
                    activity.imageStore.clearImages();
                    JSONArray trafficImages = responseObj.getJSONArray("diti");
                    activity.imageStore.saveImages(trafficImages);
                    activity.imageStore.setUpdated(true);

                    // update fuel price data
                    activity.priceCache.clear();
                    JSONArray pumpPrices = responseObj.getJSONArray("sifp");
                    activity.priceCache.setPumpPrices(pumpPrices);
                    activity.priceCache.setUpdated(true);

                    // check server version against current

                    double currentVersion = Double.parseDouble(activity.regionPrefs.getVersion());
                    // The stored region version must be numeric text, as written with
                    // String.valueOf(double) in the region branch. Otherwise parseDouble throws
                    // NumberFormatException, which this catch does not handle.
                    double version = responseObj.getDouble("version");

                    // Flags are applied only when the server version is strictly newer.
                    if (version > currentVersion) {

                        // applies the server's map flag
                        int flag = responseObj.getInt("map");
                        activity.markOutdatedStores(flag);
                    }

                    // check rewards feature flag
                    boolean rewards = responseObj.getBoolean("draw");

                    // Set on every trip sync, so the server can switch the feature off as well as
                    // on.
                    if (rewards) {

                        activity.drawPrefs.setAvailable(true);
                    } else {
                        activity.drawPrefs.setAvailable(false);
                    }
                }

                else if (requestType.equals(UrlConstants.CAMERA_URL)) {

                    // update camera data
                    activity.cameraStore.clearCameras();
                    // org.json returns the text "null" for a JSON null value, so this skips arrays
                    // sent as null. A missing key still throws.
                    if (!responseObj.getString("rlc").equals("null")) {
                        JSONArray redLightCameras = responseObj.getJSONArray("rlc");
                        activity.cameraStore.saveRedlightCams(redLightCameras);
                    }

                    // Version and synced flag are set only when fmsc is present. If it is null,
                    // the cameras stay unsynced and the update path below never completes.
                    if (!responseObj.getString("fmsc").equals("null")) {
                        JSONArray speedCameras = responseObj.getJSONArray("fmsc");
                        activity.cameraStore.saveSpeedCams(speedCameras);
                        double version = responseObj.getDouble("version");
                        activity.cameraStore.saveVersion(String.valueOf(version));
                        activity.cameraStore.setUpdated(true);
                    }
                }

                else if (requestType.equals(UrlConstants.REGION_URL)) {

                    // update region data
                    activity.regionPrefs.clear();
                    String regions = responseObj.getString("sip");
                    activity.regionPrefs.setRegions(regions);
                    double version = responseObj.getDouble("version");
                    activity.regionPrefs.setVersion(String.valueOf(version));
                    activity.regionPrefs.setUpdated(true);
                }

                else if (requestType.equals(UrlConstants.STATION_URL)) {

                    // update station data
                    activity.stationPrefs.clear();
                    if (!responseObj.getString("sims").equals("null")) {
                        JSONArray trainStations = responseObj.getJSONArray("sims");
                        activity.stationPrefs.setTrainStations(trainStations);
                    }

                    if (!responseObj.getString("sips").equals("null")) {
                        JSONArray petrolStations = responseObj.getJSONArray("sips");
                        activity.stationPrefs.setPetrolStations(petrolStations);
                    }

                    // Likewise, only a non-null sibs marks the stations synced; sims and sips
                    // alone do not.
                    if (!responseObj.getString("sibs").equals("null")) {
                        JSONArray busStops = responseObj.getJSONArray("sibs");
                        activity.stationPrefs.setBusStops(busStops);
                        double version = responseObj.getDouble("version");
                        activity.stationPrefs.setVersion(String.valueOf(version));
                        activity.stationPrefs.setUpdated(true);
                    }
                }

                else if (requestType.equals(UrlConstants.CARPARK_URL)) {

                    // update carpark data
                    activity.carparkStore.clearCarparks();
                    if (!responseObj.getString("sicp").equals("null")) {
                        JSONArray carparks = responseObj.getJSONArray("sicp");
                        activity.carparkStore.saveCarparks(carparks);
                    }

                    // Unlike the camera and station branches, version and synced flag are set even
                    // when sicp is null.
                    double version = responseObj.getDouble("version");
                    activity.carparkStore.saveVersion(String.valueOf(version));
                    activity.carparkStore.setUpdated(true);
                }

                else if (requestType.equals(UrlConstants.SPEED_BAND_URL)) {

                    // update speed band data
                    activity.speedBandPrefs.clear();
                    if (!responseObj.getString("tsb").equals("null")) {
                        JSONArray speedBands = responseObj.getJSONArray("tsb");
                        activity.speedBandPrefs.setSpeedBands(speedBands);
                    }
                    // Marked synced even when the list is null.
                    activity.speedBandPrefs.setUpdated(true);
                }

                // sync complete. start maps activity
                if (activity.trafficCache.isUpdated()
                        && activity.speedBandPrefs.isUpdated()) {

                    // Runs after every successful response, so whichever response completes the
                    // required set starts the maps screen. With the "update" extra, all four
                    // map data stores must also be synced.
                    if (activity.getIntent().getBooleanExtra("update", false)) {

                        if (activity.carparkStore.isUpdated()
                                && activity.stationPrefs.isUpdated()
                                && activity.cameraStore.isUpdated()
                                && activity.regionPrefs.isUpdated()) {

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
