package com.calsavio.cansense;

import android.content.DialogInterface;

/**
 * Cancels the photo dialog when its OK button is pressed.
 */
class PhotoDialogCancelListener implements DialogInterface.OnClickListener {
    final PhotoDialogClickHandler owner;

    PhotoDialogCancelListener(PhotoDialogClickHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
