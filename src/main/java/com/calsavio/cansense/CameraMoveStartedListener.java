package com.calsavio.cansense;

import android.view.View;

/*
    This callback listens for when the map camera starts moving. For moves started by a gesture or
    an API animation the menus are hidden so that focus goes back to the map.
 */
class CameraMoveStartedListener implements com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener {
    final MapsActivity activity;

    CameraMoveStartedListener(MapsActivity act) {
        activity = act;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Any other reason leaves the menus open and the moved-by-user flag unchanged. The flag is
        // never reset here.
        if (reason == REASON_GESTURE || reason == REASON_API_ANIMATION) {
            activity.tripState.setCameraMovedByUser(true);
            // Hiding each view and clearing its shown flag together keeps the two in step.
            activity.layerLayout.setVisibility(View.GONE);
            activity.serviceLayout.setVisibility(View.GONE);
            activity.navLayout.setVisibility(View.GONE);

            //mark the hidden menus as closed
            activity.tripState.setLayerMenuShown(false);
            activity.tripState.setServiceMenuShown(false);
            activity.tripState.setNavMenuShown(false);
        }
    }
}
