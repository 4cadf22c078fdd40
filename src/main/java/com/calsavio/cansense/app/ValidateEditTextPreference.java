/*
 * A text preference whose dialog stays open until the entered text passes a postal-code check.
 * After the dialog is shown, the positive button's listener is replaced, so its built-in
 * save-and-close no longer runs; validateAndDismiss saves and closes only when the check returns
 * no error.
 */
package com.calsavio.cansense.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.calsavio.cansense.R;

public class ValidateEditTextPreference extends EditTextPreference {

    public ValidateEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void validateAndDismiss(View v) {
        String text = this.getEditText().getText().toString();
        String error;

        if ((error = validatePostalCode(text)) == null) {
            this.getEditText().setError(null);
            // onClick records the positive button before dismiss, so the closing dialog reports a
            // positive result and the preference stores the text.
            onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            getDialog().dismiss();
        } else this.getEditText().setError(error);

    }

    public String validatePostalCode(String input) {
        String error = null;
        //Perform the expression check here.
        if (CanSenseUtils.countNonDollarChars(input) == 6) {
        } else {
            // Any count other than exactly 6 yields the postal_error message; a null return means
            // valid.
            error = getContext().getString(R.string.postal_error);
        }
        return error;
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        getEditText().setError(null);
        // Set after super.showDialog because the button exists only once the dialog is shown; this
        // replaces the AlertDialog handler that would close the dialog on every press.
        positiveButton.setOnClickListener(new PreferenceClickListener(this));
    }
}
