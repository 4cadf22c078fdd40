package com.calsavio.cansense;

import android.content.DialogInterface;
import android.content.Intent;

/*
    This implementation of the button click listener simply opens the Location Settings of the device
    so the user can enable GPS.
 */
class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    final MapsActivity activity;

    OpenLocationSettingsListener(MapsActivity act) {
        activity = act;
    }

    /**
     * Any button opens the settings screen. The map activity is not finished, so leaving settings
     * comes back to it.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent locServiceIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(locServiceIntent);
    }
}
