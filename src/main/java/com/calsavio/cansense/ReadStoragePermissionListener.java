package com.calsavio.cansense;

import android.Manifest;
import android.content.DialogInterface;

/**
 * Asks for read access to external storage, with request code 89.
 */
class ReadStoragePermissionListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;

    ReadStoragePermissionListener(ProfileActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 89);
    }
}
