/*
 * Handles the ERP rates reply, hiding the loading indicator before anything else. On success it
 * stores the "erprates" array in trafficCache, redraws the info layer at the map's current centre,
 * leaves ERP mode and opens GantryLiteActivity with that centre. An error reply invalidates the
 * session and sends an unregistered user to registration or an unverified one to login, closing
 * the map screen. A reply that cannot be parsed is only logged, so no screen opens.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;

import com.calsavio.cansense.app.GantryLiteActivity;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ErpRatesResponseListener implements com.android.volley.Response.Listener<String> {
    final MapsActivity activity;

    ErpRatesResponseListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            this.activity.hideLoading();
            JSONObject jsonObject = new JSONObject(response);
            boolean error = jsonObject.getBoolean("error");
            if (!error) {
                JSONArray erpRatesArray = jsonObject.getJSONArray("erprates");
                this.activity.trafficCache.saveErpRates(erpRatesArray);
                this.activity.trafficCache.setErpUpdated(true);
                Bundle bundle = new Bundle();
                // One centre value feeds both mapOverlays and the gantry screen's bundle, so both
                // start from the same position.
                LatLng center = MapsActivity.getCenterLatLng(this.activity, 13);
                this.activity.mapOverlays.setLocation(center);
                this.activity.mapOverlays.drawInfoLayer();
                this.activity.tripState.setErpMode(false);
                // Restores the info button to full opacity, 255 being the largest alpha, once ERP
                // mode is switched off.
                this.activity.infoButton.setImageAlpha(255);
                // The LatLng is stored as a Parcelable under "last_loc" inside a bundle stored
                // under "bundle_last_loc", so the receiving screen must unwrap both keys.
                bundle.putParcelable("last_loc", center);
                Intent gantryIntent = new Intent(this.activity, GantryLiteActivity.class);
                gantryIntent.putExtra("bundle_last_loc", bundle);
                this.activity.startActivity(gantryIntent);
            } else {
                // Any error value counts as an invalid session, since msg is not read here. A
                // registered, verified user therefore sees nothing.
                this.activity.session.setSessionValid(false);
                if (!this.activity.session.isRegistered()) {
                    Snackbar.make(this.activity.rootLayout, R.string.register_services, Snackbar.LENGTH_LONG).show();
                    Intent registerIntent = new Intent(this.activity, RegisterActivity.class);
                    this.activity.startActivity(registerIntent);
                    this.activity.finish();
                } else if (!this.activity.session.isVerified()) {
                    Snackbar.make(this.activity.rootLayout, R.string.login_services, Snackbar.LENGTH_LONG).show();
                    Intent loginIntent = new Intent(this.activity, LoginActivity.class);
                    this.activity.startActivity(loginIntent);
                    this.activity.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
