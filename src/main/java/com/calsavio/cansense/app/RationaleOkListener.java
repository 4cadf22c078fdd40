/*
 * Handles OK on the rationale dialog by asking the system for fine location with the dialog's
 * request code. It then clears the dialog's finish flag so that the dismissal that follows does
 * not close the activity.
 */
package com.calsavio.cansense.app;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class RationaleOkListener implements DialogInterface.OnClickListener {
    final PermissionRationaleDialog owner;
    final int requestCode;

    RationaleOkListener(PermissionRationaleDialog owner, int requestCode) {
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(owner.getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        owner.finishOnDismiss = false;
    }
}
