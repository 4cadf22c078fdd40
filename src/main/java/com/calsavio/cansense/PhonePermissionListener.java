/*
 * Dialog button handler that asks the system for the phone state permission. The button index is
 * ignored. The user's answer arrives later in the activity's permission result callback, tagged
 * with request code 88.
 */
package com.calsavio.cansense;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Requests the READ_PHONE_STATE permission from dialog.
 */
class PhonePermissionListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    PhonePermissionListener(MainActivity mainActivity) {

        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // request permissions from user
        ActivityCompat.requestPermissions(
                activity,
                new String[]{
                        Manifest.permission.READ_PHONE_STATE},
                88);
    }

}
