/*
 * Binds one fuel-price row and reacts to its three pump buttons. Full and half work out a litre
 * amount from the tank size saved in preferences. If no size is saved they open the settings
 * prompt; otherwise they compute a ratio through the adapter and open its confirmation dialog. The
 * quantity button opens an input dialog and takes over its OK button after show, so that
 * QuantityOkListener can validate the input and keep the dialog open when it is bad.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsavio.cansense.R;

import java.util.Locale;

public class PumpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final PumpAdapter adapter;
    public ImageView logoView;
    public TextView nameView;
    public TextView typeView;
    public TextView priceView;

    public PumpViewHolder(PumpAdapter adapter, View v, TextView full, TextView half, TextView quantity) {
        super(v);
        this.adapter = adapter;

        logoView = itemView.findViewById(R.id.tile_logo);
        nameView = itemView.findViewById(R.id.tile_name);
        typeView = itemView.findViewById(R.id.tile_type);
        priceView = itemView.findViewById(R.id.tile_price);

        // One holder is the click listener for all three buttons, and onClick tells them apart by
        // view id.
        full.setOnClickListener(this);
        half.setOnClickListener(this);
        quantity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        double ratio;
        double tankCapacity;
        FuelPrice fp;

        switch(v.getId()) {
            case R.id.tv_pump_full:
                // A missing tank size defaults to "-1", which parses to -1 and leads to the
                // settings prompt. A non-numeric saved value makes parseInt throw.
                tankCapacity = Integer.parseInt(adapter.preferences.getString("pref_fuel", "-1"));

                if (tankCapacity < 0) {
                    adapter.showSettingsPrompt(context);
                }
                else {
                    ratio = adapter.calculateRatio(tankCapacity);
                    if (ratio != -1) {
                        // getAdapterPosition gives the row's current index in the adapter's list,
                        // so the confirmation names the fuel of the tapped row.
                        fp = adapter.items.get(PumpViewHolder.this.getAdapterPosition());
                        // The ratio is formatted with two decimals in the default locale, and the
                        // quantity is formatted as a double. For example, a 40 L tank is shown as
                        // 40.0.
                        adapter.confirmPump(context, String.format(Locale.getDefault(), "%.2f", ratio), fp.getBrand(), fp.getName() + " " + fp.getType(), String.valueOf(tankCapacity));
                    }
                    else {
                        Toast.makeText(context, R.string.div_error, Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.tv_pump_half:
                // Half a saved size of 45 gives 22.5 L. With no size saved, 0.5 times -1 is -0.5,
                // which is still negative and so still leads to the prompt.
                tankCapacity = 0.5 * Integer.parseInt(adapter.preferences.getString("pref_fuel", "-1"));

                if (tankCapacity < 0) {
                    adapter.showSettingsPrompt(context);
                }
                else {
                    ratio = adapter.calculateRatio(tankCapacity);
                    if (ratio != -1) {
                        fp = adapter.items.get(PumpViewHolder.this.getAdapterPosition());
                        adapter.confirmPump(context, String.format(Locale.getDefault(), "%.2f", ratio), fp.getBrand(), fp.getName() + " " + fp.getType(), String.valueOf(tankCapacity));
                    }
                    else {
                        Toast.makeText(context, R.string.div_error, Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.tv_pump_quantity:
                // Display dialog for user input
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.activity_quantity, null);
                final EditText input = promptsView.findViewById(R.id.et_quantity);
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setView(promptsView).setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new QuantityNoopListener(this))
                            .setNegativeButton(android.R.string.no, new QuantityCancelListener(this));
                final android.support.v7.app.AlertDialog quantityDialog = builder.create();
                // Keeps the soft keyboard open so the quantity can be typed at once.
                quantityDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                quantityDialog.show();
                // Set after show because the dialog's buttons exist only then. Replacing the
                // button's click listener stops the automatic dismiss, so bad input leaves the
                // dialog open and QuantityNoopListener never runs.
                quantityDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new QuantityOkListener(this, input, context, quantityDialog));
                break;
        }
    }
}
