package com.calsavio.cansense;

import android.content.DialogInterface;

/**
 * Button handler that does nothing; the dialog's own default behaviour applies.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final MapsActivity activity;

    NoOpClickListener(MapsActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
