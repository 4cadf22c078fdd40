/*
 * Empty handler that gives the quantity dialog a positive button; PumpViewHolder then replaces
 * that button's click handling.
 */
package com.calsavio.cansense.app;

import android.content.DialogInterface;

class QuantityNoopListener implements DialogInterface.OnClickListener {
    final PumpViewHolder holder;

    QuantityNoopListener(PumpViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
