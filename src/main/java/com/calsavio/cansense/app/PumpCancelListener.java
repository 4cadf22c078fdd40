/*
 * Handles the No button of the fill-up confirmation by dismissing the dialog, so nothing is saved.
 */
package com.calsavio.cansense.app;

import android.content.DialogInterface;

class PumpCancelListener implements DialogInterface.OnClickListener {
    final PumpAdapter adapter;

    PumpCancelListener(PumpAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
