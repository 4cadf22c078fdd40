package com.calsavio.cansense;

import com.calsavio.cansense.app.Coordinate;
import com.calsavio.cansense.app.GeoUtils;
import com.calsavio.cansense.app.Region;

import java.util.TimerTask;

/**
 * Timer task whose tag picks one of three checks: "tunnel", "highway" or "tunnelEx"; other tags do
 * nothing.
 */
class RoadCheckTimerTask extends TimerTask {
    final MapsActivity activity;
    final String tag;

    RoadCheckTimerTask(MapsActivity context, String segment) {
        activity = context;
        tag = segment;
    }

    @Override
    public void run() {
        if (tag.equals("tunnel")) {
            if (activity.tripState.isInTunnel()) {
                activity.tripState.setInTunnel(true);
                activity.locationTracker.setEstimationMode(0);
            }
        } else if (tag.equals("highway")) {
            // Skipped when already on a highway or when no location has been recorded yet.
            if (activity.tripState.isOnHighway() || activity.locationTracker.getLastLocation() == null) {
                return;
            }
            // The coordinate is built from a "latitude,longitude" string of the last location.
            Coordinate point = new Coordinate(String.valueOf(activity.locationTracker.getLastLocation().getLatitude())
                    + "," + String.valueOf(activity.locationTracker.getLastLocation().getLongitude()));
            if (GeoUtils.isWithinRadius(activity.regionPrefs.getCurRegionDetails(), point)) {
                activity.tripState.setOnHighway(true);
                return;
            }
            String id = activity.regionPrefs.getCurRegion();
            for (Region section: activity.regions) {
                // Only the part before the first "-" is compared with the road id, e.g. "12-A"
                // matches "12".
                if (section.getRouteCode().split("-")[0].equals(id)) {
                    // The first segment within range sets the flag and ends the check.
                    if (GeoUtils.isWithinRadius(section, point)) {
                        activity.tripState.setOnHighway(true);
                        return;
                    }
                }
            }
        } else if (tag.equals("tunnelEx")) {
            activity.tripState.setExitingTunnel(false);
        }

    }
}
