package com.calsavio.cansense;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MapsActivity activity;

    DismissDialogListener(MapsActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Whichever button was pressed, the dialog is simply dismissed.
        dialog.dismiss();
    }
}
