/*
 * Click handler for a second registration dialog button: whichever button it is attached to, a
 * click cancels that dialog.
 */
package com.calsavio.cansense;

import android.content.DialogInterface;

class SecondDialogCancelListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    SecondDialogCancelListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
