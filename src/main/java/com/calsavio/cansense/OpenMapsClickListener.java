/*
 * Starts the maps screen on click and then finishes the main activity, so going back from maps
 * does not return to that instance.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.view.View;

/**
 * Opens the maps activity and closes the main activity.
 */
class OpenMapsClickListener implements View.OnClickListener {

    final MainActivity activity;
    OpenMapsClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {

        activity.startActivity(new Intent(activity, MapsActivity.class));
        activity.finish();
    }
}
