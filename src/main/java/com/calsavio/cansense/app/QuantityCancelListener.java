/*
 * Handles No on the quantity input dialog by dismissing it, without computing or saving anything.
 */
package com.calsavio.cansense.app;

import android.content.DialogInterface;

class QuantityCancelListener implements DialogInterface.OnClickListener {
    final PumpViewHolder holder;

    QuantityCancelListener(PumpViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface quantityDialog, int i) {
        quantityDialog.dismiss();
    }
}
