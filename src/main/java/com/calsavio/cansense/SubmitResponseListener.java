/*
 * Handles the submission reply. It hides the progress indicator, and on success shows a toast and
 * stores the current month in the session. RewardsStatusListener compares that value to decide
 * whether to offer the submit button again.
 */
package com.calsavio.cansense;

import android.widget.Toast;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResponseListener implements com.android.volley.Response.Listener<String> {
    final RewardsActivity activity;
    SubmitResponseListener(RewardsActivity rewardsActivity) {
        activity = rewardsActivity;
    }

    @Override
    public void onResponse(String response) {
        activity.hideRewardsProgress();
        try {
            JSONObject jsonObj = new JSONObject(response);
            boolean error = jsonObj.getBoolean("error");
            String msg = jsonObj.getString("msg");
            if (!error) {
                Toast.makeText(activity.getApplicationContext(), R.string.entry_submitted, Toast.LENGTH_LONG).show();
                Calendar now = Calendar.getInstance();
                // Calendar.MONTH is zero-based. Example: a January submission stores "1", March
                // stores "4" and December stores "2048".
                int month = now.get(Calendar.MONTH);
                // Remember the submitted month as a power of two
                activity.session.setSubmitMonth(String.valueOf((int) Math.pow(2, month)));
            } else if (msg.contains("(501)")) {
                Toast.makeText(activity.getApplicationContext(), R.string.error_501, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
