package com.calsavio.cansense.app;

import android.content.Context;

public class PointClusterRenderer extends com.google.maps.android.a.b.b<MapMarker> {

    private boolean clusteringEnabled = true;

    public PointClusterRenderer(Context context, com.google.android.gms.maps.c map,
                                com.google.maps.android.a.c<MapMarker> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void a(MapMarker item, com.google.android.gms.maps.model.k markerOptions) {
        super.a(item, markerOptions);

        // Night is checked each time the options for a marker are built. A marker built during the
        // night is drawn at 70% alpha, and one built by day is fully opaque.
        boolean isNight = CanSenseUtils.isNightTime();
        float markerAlpha = isNight ? 0.70f : 1.0f;

        markerOptions.a(item.getTitle());
        markerOptions.b(item.getSnippet());
        markerOptions.a(0.5f, 0.5f);
        markerOptions.b(0.5f, 0.3f);
        markerOptions.a(markerAlpha);
        markerOptions.a(item.getIcon());
    }

    /**
     * Only changes the flag and does not trigger a redraw itself.
     */
    public void setClusteringEnabled(boolean enabled) {
        clusteringEnabled = enabled;
    }

    // Clusters of more than four items are drawn as a cluster while clustering is enabled
    @Override
    protected boolean a(com.google.maps.android.a.a_2<MapMarker> cluster) {
        // When clustering is disabled, this returns false, so every cluster is drawn as separate
        // markers.
        return clusteringEnabled ? cluster.c() > 4 : clusteringEnabled;
    }
}
