/*
 * Shows a dialog saying location permission was denied. When created with finish set, dismissing
 * it shows a toast and closes the hosting activity. The flag travels through the fragment
 * arguments bundle, so the dialog must be created with newInstance, and onCreateDialog reads the
 * flag back before any dismissal can happen.
 */
package com.calsavio.cansense.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.calsavio.cansense.R;

public class PermissionDeniedDialog extends android.support.v4.app.DialogFragment {

    private boolean finishOnDismiss = false;

    public static PermissionDeniedDialog newInstance(boolean finish) {
        Bundle arguments = new Bundle();

        arguments.putBoolean("finish", finish);

        PermissionDeniedDialog dialog = new PermissionDeniedDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments rather than kept from newInstance, because the arguments bundle
        // survives the fragment being recreated while a plain field does not.
        finishOnDismiss = getArguments().getBoolean("finish");
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.location_permission_denied)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (finishOnDismiss) {
            Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT)
                    .show();
            getActivity().finish();
        }
    }
}
