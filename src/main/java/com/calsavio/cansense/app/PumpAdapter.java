/*
 * Lists fuel prices in a RecyclerView and drives the fill-up flow behind each row. inflateHolder
 * creates the database, session, profile and default-preferences helpers. The view holder and
 * dialog listeners later read these through this adapter's fields, so the fields are null until
 * the first holder is created. A tap on a row goes through calculateRatio to confirmPump, whose
 * listeners then record the fill-up or discard it.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsavio.cansense.R;

import java.util.HashMap;
import java.util.List;

public class PumpAdapter extends RecyclerView.Adapter {
    List<FuelPrice> items;
    CsDbHelper fuelRecords;
    SessionPrefs session;
    ProfileStore profile;
    SharedPreferences preferences;

    public PumpAdapter(List<FuelPrice> items) {
        this.items = items;
    }

    /**
     * Returns quantity per distance since the last recorded fill-up. It returns 0 when no logs
     * exist and -1 when the distance difference is zero. The newest log's cumulative distSum minus
     * the distSum of the last-trip log is divided by 100 before use. For example, 150000 now and
     * 100000 at the last trip gives 500, and 40 L gives a ratio of 0.08.
     */
    double calculateRatio(double quantity) {
        double distance;
        double ratio;
        // The log count is also used as the id of the newest log when calling getLogDetails.
        int logCount = fuelRecords.getLogCount();

        if (logCount >= 1) {
            HashMap<String, String> currentRecord = fuelRecords.getLogDetails(logCount);
            distance = Integer.parseInt(currentRecord.get("distSum"));

            // Once logs exist, the session must hold a numeric last-trip id, or parseInt throws.
            int lastTripId = Integer.parseInt(session.getLastTrip());
            HashMap<String, String> previousRecord = fuelRecords.getLogDetails(lastTripId);
            double lastDistance = Integer.parseInt(previousRecord.get("distSum"));

            double tripDistance = distance - lastDistance;
            double tripDistanceKm = tripDistance / 100;

            if (tripDistanceKm != 0) {
                ratio = quantity / tripDistanceKm;
            }
            else {
                // Callers check for this -1 value and show a division error instead of a
                // confirmation.
                ratio = -1;
            }
        }
        else {
            ratio = 0;
        }

        return ratio;
    }

    void showSettingsPrompt(Context context) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Missing information")
                .setMessage("Please tell us about your car before using this input method.")
                .setCancelable(false)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton("Settings", new SettingsPromptListener(this, context))
                .create().show();
    }

    /**
     * The timestamp is taken when the dialog is built, not when Yes is pressed. Every value is
     * passed to PumpConfirmListener, which saves them; No only dismisses the dialog.
     */
    final void confirmPump(Context context, String ratio, String brandName, String fuelName, String quantity) {
        long timestamp = System.currentTimeMillis();
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Confirmation")
                .setMessage("You have pumped " + quantity + " L of " + brandName + " " + fuelName + ".")
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new PumpConfirmListener(this, ratio, brandName, fuelName, quantity, context, timestamp))
                .setNegativeButton(android.R.string.no, new PumpCancelListener(this));
        builder.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PumpViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_pump, viewGroup, false);
        TextView half = v.findViewById(R.id.tv_pump_half);
        TextView full = v.findViewById(R.id.tv_pump_full);
        TextView quantity = v.findViewById(R.id.tv_pump_quantity);

        // Recreated for each new holder, and all holders then share whichever helpers were made
        // last.
        fuelRecords = new CsDbHelper(v.getContext());
        session = new SessionPrefs(v.getContext());
        profile = new ProfileStore(v.getContext());
        preferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());

        return new PumpViewHolder(this, v, full, half, quantity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((PumpViewHolder) viewHolder, position);
    }

    public void bindItem(PumpViewHolder holder, int position) {
        FuelPrice fuelPrice = items.get(position);
        holder.nameView.setText(fuelPrice.getName());
        holder.typeView.setText(fuelPrice.getType());
        holder.logoView.setImageResource(fuelPrice.getLogo());
        holder.priceView.setText(fuelPrice.getPrice());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateHolder(viewGroup, viewType);
    }
}
