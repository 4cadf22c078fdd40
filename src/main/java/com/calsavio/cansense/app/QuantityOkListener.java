/*
 * Validates the quantity typed into the quantity dialog. When it is valid, this code computes the
 * ratio through the adapter and opens the fill-up confirmation. It runs as the button's own click
 * listener, so the dialog stays open unless this code dismisses it.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calsavio.cansense.R;

import java.util.Locale;

class QuantityOkListener implements View.OnClickListener {
    final PumpViewHolder owner;
    final EditText input;
    final Context context;
    final android.support.v7.app.AlertDialog dialog;

    QuantityOkListener(PumpViewHolder owner, EditText input, Context context, android.support.v7.app.AlertDialog dialog) {
        this.owner = owner;
        this.input = input;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The saved tank size is the upper limit for an accepted quantity.
        int capacity = Integer.parseInt(owner.adapter.preferences.getString("pref_fuel", "-1"));
        if (capacity < 0)
            capacity = 100; // no tank size set
        String inputTxt = input.getText().toString().trim();
        double dQuantity;
        try {
            dQuantity = Double.parseDouble(inputTxt);
        } catch (NumberFormatException e) {
            // NaN fails both range comparisons below, so unparsable text gets the same error as an
            // out-of-range number.
            dQuantity = Double.NaN;
        }

        // Do not close dialog on error
        if (inputTxt.isEmpty() || !(dQuantity >= 1 && dQuantity <= capacity)) {
            input.setError("Enter a quantity between 1 and " + capacity + "L.");
        }
        else {
            double ratio = owner.adapter.calculateRatio(dQuantity);
            if (ratio != -1) {
                FuelPrice fp = owner.adapter.items.get(owner.getAdapterPosition());
                owner.adapter.confirmPump(context, String.format(Locale.getDefault(), "%.2f", ratio), fp.getBrand(), fp.getName() + " " + fp.getType(), String.valueOf(dQuantity));
            }
            else {
                Toast.makeText(context, R.string.div_error, Toast.LENGTH_LONG).show();
            }
            // Close quantityDialog
            dialog.dismiss();
        }
    }
}
