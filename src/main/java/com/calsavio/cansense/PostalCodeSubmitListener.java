package com.calsavio.cansense;

import android.view.View;
import android.widget.EditText;

import com.calsavio.cansense.app.CanSenseUtils;

/**
 * Accepts a postal code only when the trimmed text has exactly 6 non-dollar characters.
 */
class PostalCodeSubmitListener implements View.OnClickListener {
    final MapsActivity activity;
    final android.support.v7.app.AlertDialog dialog;
    final EditText input;

    PostalCodeSubmitListener(MapsActivity mapsActivity, EditText editText, android.support.v7.app.AlertDialog dlg) {
        activity = mapsActivity;
        input = editText;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        // On a failed check the dialog stays open and the field shows postal_error.
        if (!text.isEmpty() && CanSenseUtils.countNonDollarChars(text) == 6) {
            // The code is stored before navigation starts, then a sound plays and the dialog
            // closes.
            activity.tripInfo.setPostalCode(text);
            activity.navigateTo(text);
            activity.speechOutput.speak(activity.getString(R.string.nav_route));
            dialog.dismiss();
        } else {
            input.setError(activity.getString(R.string.postal_error));
        }
    }
}
