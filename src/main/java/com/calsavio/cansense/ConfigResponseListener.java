/*
 * Parses the JSON reply of the config and traffic request and applies it to the shared state on
 * the activity. On success it writes thresholds into static MapConstants fields, refills the
 * traffic cache and image store, loads pump prices only while the price cache is not yet updated,
 * compares map versions, sets the draw permission, and then draws whichever camera and info layers
 * are not drawn yet. When the reply's error flag is true it drops the verified login and sends the
 * user toward registering or logging in. A JSONException is printed and stops processing at the
 * failing key, so earlier steps stay applied.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.support.design.widget.Snackbar;

import com.calsavio.cansense.app.CanSenseUtils;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    Volley callback that extracts traffic constants as well as drawing traffic layers after a traffic
    data request to the webserver.
 */
class ConfigResponseListener implements com.android.volley.Response.Listener<String> {
    final MapsActivity activity;
    /**
     * When false, the reply is handled quietly: the loading view is left alone, no other screen is
     * started, and the info layer is placed at the last known location instead of the map centre.
     */
    final boolean showUi;

    ConfigResponseListener(MapsActivity par, boolean ui) {
        activity = par;
        showUi = ui;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // A missing "error" key throws here, so nothing from the reply is applied.
            boolean error = jObj.getBoolean("error");
            if (!error) {
                com.calsavio.cansense.app.MapConstants.lt = jObj.getInt("lt");
                com.calsavio.cansense.app.MapConstants.slt = jObj.getInt("slt");
                // The mf1 to mf5 keys are only read in debug mode, so other builds accept replies
                // without them.
                if (CanSenseUtils.isDebugMode()) {
                    com.calsavio.cansense.app.MapConstants.mf1 = jObj.getInt("mf1");
                    com.calsavio.cansense.app.MapConstants.mf2 = jObj.getInt("mf2");
                    com.calsavio.cansense.app.MapConstants.mf3 = jObj.getInt("mf3");
                    com.calsavio.cansense.app.MapConstants.mf4 = jObj.getInt("mf4");
                    com.calsavio.cansense.app.MapConstants.mf5 = jObj.getInt("mf5");
                }

                // Traffic and camera image data are replaced on every response, fuel data only when it is
                // not loaded yet.
                activity.trafficCache.clear();

                // Each getJSONArray throws when its key is missing; because the cache was cleared
                // just above, a missing "tin", "cpa" or "erp" leaves it empty and not flagged as
                // updated.
                JSONArray incidents = jObj.getJSONArray("tin");
                activity.trafficCache.saveIncidents(incidents);

                JSONArray carparkAvailability = jObj.getJSONArray("cpa");
                activity.trafficCache.saveCarparks(carparkAvailability);

                JSONArray erpRates = jObj.getJSONArray("erp");
                activity.trafficCache.saveErpRates(erpRates);

                activity.trafficCache.setUpdated(true);

                activity.imageStore.clearImages();

                JSONArray trafficImages = jObj.getJSONArray("diti");
                activity.imageStore.saveImages(trafficImages);

                activity.imageStore.setUpdated(true);

                // Pump prices from the first successful reply are kept until the price cache's
                // updated flag is reset, as the trip button and login dialog listeners do.
                if (!activity.priceCache.isUpdated()) {
                    activity.priceCache.clear();

                    JSONArray pumpPrices = jObj.getJSONArray("sifp");
                    activity.priceCache.setPumpPrices(pumpPrices);

                    activity.priceCache.setUpdated(true);
                }

                //server has a newer map version
                double currentVersion = Double.parseDouble(activity.regionPrefs.getVersion());
                // For example, a stored version "1.2" against a server value of 1.3 marks the
                // stores outdated and passes on the reply's "map" value, while an equal version
                // does nothing.
                if (jObj.getDouble("version") > currentVersion) {
                    MapsActivity.markOutdatedStores(activity, jObj.getInt("map"));
                }

                boolean drawPermission = jObj.getBoolean("draw");
                if (!drawPermission) {
                    activity.drawPrefs.setAvailable(false);
                } else {
                    activity.drawPrefs.setAvailable(true);
                }

                if (activity.trafficCache.isUpdated() && activity.imageStore.isUpdated()) {
                    if (showUi) {
                        activity.hideLoading();
                    }
                    // The drawn flags in tripState keep a layer from being drawn a second time
                    // when later replies arrive.
                    if (!activity.tripState.isCameraLayerDrawn()) {
                        activity.mapOverlays.drawCameraLayer();
                        activity.cameraButton.setImageAlpha(255);
                    }
                    if (!activity.tripState.isInfoLayerDrawn()) {
                        // Without UI and with no last location, initPos stays null and setLocation
                        // receives null.
                        LatLng initPos = null;
                        if (showUi) {
                            //uses position of the map
                            initPos = MapsActivity.getCenterLatLng(activity, 13);
                        } else {
                            //only use the last location if there is one
                            if (activity.locationTracker.getLastLocation() != null) {
                                initPos = new LatLng(activity.locationTracker.getLastLocation().getLatitude(),
                                        activity.locationTracker.getLastLocation().getLongitude());
                            }
                        }
                        activity.mapOverlays.setLocation(initPos);
                        activity.mapOverlays.drawInfoLayer();
                        activity.infoButton.setImageAlpha(255);
                    }
                }
            } else {
                if (showUi) {
                    // The loading view is hidden on the error path too, so a failed login does not
                    // leave it showing.
                    activity.hideLoading();
                }
                //no longer has a valid login
                activity.session.setVerified(false);
                if (!activity.session.isRegistered()) {
                    Snackbar.make(activity.rootLayout, R.string.register_traffic, Snackbar.LENGTH_LONG).show();
                    if (showUi) {
                        Intent registerIntent = new Intent(activity, RegisterActivity.class);
                        activity.startActivity(registerIntent);
                        // finish removes the map screen after the register screen starts;
                        // background refreshes only show the message and stay on the map.
                        activity.finish();
                    }
                } else if (!activity.session.isVerified()) {
                    Snackbar.make(activity.rootLayout, R.string.login_traffic, Snackbar.LENGTH_LONG).show();
                    if (showUi) {
                        Intent loginIntent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(loginIntent);
                        activity.finish();
                    }
                } else {
                    Snackbar.make(activity.rootLayout, R.string.error_acct, Snackbar.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            //JSON error
            e.printStackTrace();
        }
    }
}
