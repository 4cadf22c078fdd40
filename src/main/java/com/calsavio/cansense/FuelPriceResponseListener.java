/*
 * Parses the fuel price reply as JSON and branches on its "error" flag. On success the price cache
 * is refilled from the "sifp" array and the activity is recreated. Otherwise the session is marked
 * unverified and the user is sent to registration or login, which closes this screen. A reply that
 * is not JSON, or lacks these keys, only logs a stack trace.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the fuel price request: refreshes the price cache on success, or sends the
 * user to register or log in.
 */
class FuelPriceResponseListener implements Response.Listener<String> {
    final PumpActivity activity;

    FuelPriceResponseListener(PumpActivity context) {
        activity = context;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // getBoolean throws JSONException when "error" is missing or not a boolean. The catch
            // below then skips both branches.
            boolean error = jObj.getBoolean("error");
            if (!error) {
                activity.hideFuelProgress();
                // The old prices are cleared before the "sifp" array is stored, then the cache is
                // marked filled and the screen rebuilt.
                activity.priceCache.clear();
                // Read after the clear. If the key is missing, the exception leaves the cache
                // cleared and not marked updated.
                JSONArray prices = jObj.getJSONArray("sifp");
                activity.priceCache.setPumpPrices(prices);
                activity.priceCache.setUpdated(true);
                // Recreating rebuilds the screen, so it reads the refilled cache.
                activity.recreate();
            } else {
                // Registration is checked first; the login screen is opened only for registered
                // users.
                activity.session.setVerified(false);
                if (!activity.session.isRegistered()) {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.register_services, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(activity, RegisterActivity.class);
                    activity.startActivity(intent);
                    // The screen is finished, so going back does not return to prices that could
                    // not load.
                    activity.finish();
                } else if (!activity.session.isVerified()) {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.login_services, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        } catch (JSONException e) {
            // On this path the fuel progress indicator is not hidden and no message is shown.
            e.printStackTrace();
        }

    }
}
