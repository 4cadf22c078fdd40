/*
 * Explains why location access is needed before the app asks for it. OK hands the request code to
 * RationaleOkListener, which asks for fine location, and Cancel only closes the dialog. As in the
 * denied dialog, the finish flag comes from the arguments bundle. Dismissing the dialog while the
 * flag is still set shows a toast and finishes the activity.
 */
package com.calsavio.cansense.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.calsavio.cansense.R;

public class PermissionRationaleDialog extends android.support.v4.app.DialogFragment {

    /**
     * Package-visible so that RationaleOkListener can clear it when OK is pressed. The click runs
     * before the dialog dismisses, so the activity stays open while the permission request runs.
     */
    boolean finishOnDismiss = false;

    public static PermissionRationaleDialog newInstance(int requestCode, boolean finishActivity) {
        Bundle arguments = new Bundle();
        arguments.putInt("requestCode", requestCode);
        arguments.putBoolean("finish", finishActivity);

        PermissionRationaleDialog dialog = new PermissionRationaleDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        final int requestCode = arguments.getInt("requestCode");
        finishOnDismiss = arguments.getBoolean("finish");
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.permission_rationale_location)
                .setPositiveButton(android.R.string.ok, new RationaleOkListener(this, requestCode))
                .setNegativeButton(android.R.string.cancel, null)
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
