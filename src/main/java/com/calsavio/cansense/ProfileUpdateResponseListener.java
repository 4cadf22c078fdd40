package com.calsavio.cansense;

import android.widget.Toast;

import com.android.volley.Response;
import com.calsavio.cansense.app.CanSenseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a profile update, which carries a boolean "error" and a "msg" text.
 */
class ProfileUpdateResponseListener implements Response.Listener<String> {
    final ProfileActivity activity;

    ProfileUpdateResponseListener(ProfileActivity context) {
        activity = context;
    }

    @Override
    public void onResponse(String response) {
        // The progress indicator is hidden before parsing, so it also goes away when the reply is
        // not valid JSON.
        activity.hideProgress();
        JSONObject jObj;
        try {
            jObj = new JSONObject(response);
            boolean error = jObj.getBoolean("error");
            String errorMsg = jObj.getString("msg");
            if (!error) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.profile_updated, Toast.LENGTH_LONG).show();

                //Refresh activity to view updated profile details
                activity.recreate();

                long now = System.currentTimeMillis();
                // The plate is kept only when it is non-empty and no sync is pending yet;
                // otherwise the local copy saves a null plate.
                if (!(activity.profileData.getPlate().isEmpty()) && !activity.profileStore.isPlateUpdated()) {
                    activity.profileStore.setPlateUpdated(true);
                } else {
                    activity.profileData.setPlate(null);
                }
                // Saved after recreate is requested, from the profile data this instance still
                // holds, stamped with the current time.
                activity.profileStore.saveProfileLocally(activity.profileData.getName(), activity.profileData.getPlate(), activity.profileData.getNcd(),
                        activity.profileData.getComprehensive(), activity.profileData.getExpiry(), activity.profileData.getInsurer(),
                        activity.profileData.getCurPremium(), activity.profileData.getExpPremium(), CanSenseUtils.formatDateTime(now));
            } else if (errorMsg.contains("(401)")) {
                Toast.makeText(activity.getApplicationContext(), R.string.error_401, Toast.LENGTH_LONG).show();
            } else if (errorMsg.contains("(402)")) {
                Toast.makeText(activity.getApplicationContext(), R.string.error_402, Toast.LENGTH_LONG).show();
                // For a 402 the plate field and the stored plate are cleared and focus returns to
                // the plate field.
                activity.plateField.getText().clear();
                activity.fab.performClick();
                activity.plateField.requestFocus();
                activity.profileData.setPlate("");
            } else if (errorMsg.contains("(403)")) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.error_403, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.error_update, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
