package com.calsavio.cansense;

class ScoreErrorListener implements com.a.a.w {
    final MapsActivity activity;

    ScoreErrorListener(MapsActivity act) {
        activity = act;
    }

    @Override
    public void a(com.a.a.ac error) {
        //set the final flag and also the error flag
        activity.tripState.setScoringDone(true);
        // Done is set even on failure so WaitForUploadTask stops polling after a failed request.
        activity.tripState.setScoringFailed(true);
    }
}
