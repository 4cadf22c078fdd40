package com.calsavio.cansense;

import android.support.design.widget.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

/*
    Volley callback that extracts the server response of a scoring operation
 */
class ScoreResponseListener implements com.android.volley.Response.Listener<String> {
    final MapsActivity activity;

    ScoreResponseListener(MapsActivity par) {
        activity = par;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            boolean error = jObj.getBoolean("error");
            if (!error) {
                //gets final score back
                String scoreString = jObj.getString("result");
                activity.tripStats.setServerScore(Double.parseDouble(scoreString));

                //also get cost values (if not 0)
                String firstCost = jObj.getString("c1");
                String secondCost = jObj.getString("c2");
                // Costs are only set when both c1 and c2 differ from the text "0". A value of
                // "0.0" counts as nonzero.
                if (!firstCost.equals("0") && !secondCost.equals("0")) {
                    activity.fareStats.setFirstCost(Double.parseDouble(firstCost));
                    activity.fareStats.setSecondCost(Double.parseDouble(secondCost));
                    activity.fareStats.setTotalCost(activity.fareStats.getFirstCost() + activity.fareStats.getSecondCost());
                }

            } else {
                //no longer has a valid login
                activity.session.setVerified(false);
                // With the flag just cleared, an unregistered user gets the register message;
                // otherwise the login one.
                if (!activity.session.isRegistered()) {
                    Snackbar.make(activity.rootLayout, R.string.register_score, Snackbar.LENGTH_LONG).show();
                } else if (!activity.session.isVerified()) {
                    Snackbar.make(activity.rootLayout, R.string.login_score, Snackbar.LENGTH_LONG).show();
                }
            }
            //flag scoring complete
            activity.tripState.setScoringDone(true);
            // Done is set after both success and a server-reported error, so WaitForUploadTask
            // always moves on.
            activity.tripState.setScoringFailed(false);
        } catch (JSONException e) {
            //JSON error
            e.printStackTrace();
            //flag scoring complete but failed so the waiting task goes on
            activity.tripState.setScoringDone(true);
            // Without this, the upload wait would keep polling forever after a malformed response.
            activity.tripState.setScoringFailed(true);
        }
    }
}
