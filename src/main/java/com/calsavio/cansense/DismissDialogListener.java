package com.calsavio.cansense;

import android.content.DialogInterface;

/**
 * Dismisses its dialog; the screen that owns the dialog is kept but not used.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final Object activity;

    DismissDialogListener(Object act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Whichever button was pressed, the dialog is simply dismissed.
        dialog.dismiss();
    }
}
