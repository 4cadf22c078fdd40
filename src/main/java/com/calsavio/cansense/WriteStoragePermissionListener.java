package com.calsavio.cansense;

import android.Manifest;
import android.content.DialogInterface;

/**
 * Asks for write access to external storage, with request code 90.
 */
class WriteStoragePermissionListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;

    WriteStoragePermissionListener(ProfileActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 90);
    }
}
