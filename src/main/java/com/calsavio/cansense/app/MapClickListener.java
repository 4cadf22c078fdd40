package com.calsavio.cansense.app;

import com.calsavio.cansense.R;
import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {

        final GantryRowHolder row;

        MapClickListener(GantryRowHolder row) {
            this.row = row;
        }

        /**
         * Any tap on the map opens navigation to the row's gantry as "lat, lng", announces the route,
         * then closes the activity.
         */
        @Override
        public void onMapClick(LatLng latLng) {
            Gantry gantry = (Gantry) row.mapView.getTag();
            row.activity.openNavigation(gantry.getLatLng().latitude + ", " + gantry.getLatLng().longitude);
            row.activity.preferences.speak(row.activity.getString(R.string.nav_route));
            row.activity.finish();
        }

    }
