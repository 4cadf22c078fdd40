package com.calsavio.cansense;

class ScoreErrorListener implements com.android.volley.Response.ErrorListener {
    final MapsActivity activity;

    ScoreErrorListener(MapsActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        //set the final flag and also the error flag
        activity.tripState.setScoringDone(true);
        // Done is set even on failure so WaitForUploadTask stops polling after a failed request.
        activity.tripState.setScoringFailed(true);
    }
}
