/*
 * Handles Yes on the fill-up confirmation. It stores the fill-up in the session through the
 * adapter's helpers, adds a vehicle row to the database unless the ratio text contains -1, and
 * then opens the map screen. It relies on inflateHolder having set the adapter's helper fields
 * first.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calsavio.cansense.MapsActivity;

class PumpConfirmListener implements DialogInterface.OnClickListener {
    final PumpAdapter adapter;
    final String ratio;
    final String brandName;
    final String fuelName;
    final String quantity;
    final Context context;
    final long timestamp;

    PumpConfirmListener(PumpAdapter adapter, String ratio, String brandName, String fuelName, String quantity, Context context, long timestamp) {
        this.adapter = adapter;
        this.ratio = ratio;
        this.brandName = brandName;
        this.fuelName = fuelName;
        this.quantity = quantity;
        this.context = context;
        this.timestamp = timestamp;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Saves the current log count, or 1 when there are no logs, as the new last trip, so the
        // next ratio is measured from this fill-up.
        adapter.session.setLastTrip(String.valueOf(Math.max(1, adapter.fuelRecords.getLogCount())));
        adapter.session.setPumpDetails(ratio, brandName, fuelName, quantity);
        adapter.session.setPumped(true);

        // The plate is null if no plate was ever saved in the profile, and is passed on as it is.
        String plate = adapter.profile.getProfile().get("plate");

        // The ratio arrives as text formatted with two decimals, so this check works on the
        // string, not on a number.
        if (!ratio.contains("-1")) {
            adapter.fuelRecords.insertVehicle(InstallationId.getInstallationId(context), plate, CanSenseUtils.formatDateTime(timestamp),
                    adapter.preferences.getString("pref_make", null), adapter.preferences.getString("pref_model", null),
                    adapter.preferences.getString("pref_year", null), adapter.preferences.getString("pref_fuel", null),
                    brandName, fuelName, quantity, ratio);
        }

        Intent intent = new Intent(context, MapsActivity.class);
        context.startActivity(intent);
    }
}
