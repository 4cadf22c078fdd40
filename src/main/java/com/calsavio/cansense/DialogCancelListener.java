/*
 * Click handler for a registration dialog button: any button it is attached to cancels the dialog
 * that owns it.
 */
package com.calsavio.cansense;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    DialogCancelListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
