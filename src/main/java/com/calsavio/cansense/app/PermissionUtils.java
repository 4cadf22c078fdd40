package com.calsavio.cansense.app;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Utility methods used with requesting runtime permissions.
 */
public class PermissionUtils {

    /**
     * Requests the given permission. If a rationale should be shown for it,
     * displays the rationale dialog instead of requesting the permission.
     *
     * @param context           context
     * @param requestId         id to return in result callback
     * @param permission        permission to request
     * @param finishActivity    Whether the calling Activity should be finished if permission
     *                          is not granted. If this is true, a Toast is shown to inform the user
     *                          that the permission is required.
     */
    public static void requestLocationPermission(android.support.v7.app.AppCompatActivity context, int requestId, String permission, boolean finishActivity) {
        // When a rationale is due, no request is made here; the request happens only if the user
        // confirms the rationale dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            // That dialog's OK button always requests ACCESS_FINE_LOCATION, whatever permission
            // string was passed in.
            PermissionRationaleDialog.newInstance(requestId, finishActivity).show(context.getSupportFragmentManager(), "dialog");
        } else {
            ActivityCompat.requestPermissions(context, new String[]{permission}, requestId);
        }
    }

    /**
     * Checks if the result contains a {@link PackageManager#PERMISSION_GRANTED} result for a
     * permission from a runtime permissions request.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        boolean isPermissionGranted = false;
        // The arrays must be parallel and grantResults at least as long as grantPermissions. Only
        // the first matching entry counts.
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                isPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                break;
            }
        }
        // Stays false when the permission does not appear in the result at all.
        return isPermissionGranted;
    }
}
