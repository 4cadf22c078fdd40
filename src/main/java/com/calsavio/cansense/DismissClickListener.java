package com.calsavio.cansense;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button; the activity reference is kept but not used.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final MapsActivity activity;

    DismissClickListener(MapsActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
