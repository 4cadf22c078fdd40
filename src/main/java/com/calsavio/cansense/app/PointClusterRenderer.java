/*
 * Renders MapMarker items through the clustering library, giving each single marker its own title,
 * snippet and icon, and dimming it at night. The clusteringEnabled flag and cluster size together
 * decide whether a group is drawn as one cluster or as separate markers.
 */
package com.calsavio.cansense.app;

import android.content.Context;

public class PointClusterRenderer extends com.google.maps.android.clustering.view.DefaultClusterRenderer<MapMarker> {

    private boolean clusteringEnabled = true;

    public PointClusterRenderer(Context context, com.google.android.gms.maps.GoogleMap map,
                                com.google.maps.android.clustering.ClusterManager<MapMarker> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(MapMarker item, com.google.android.gms.maps.model.MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions);

        // Checked each time a marker is rendered, so its alpha (0.70 at night, 1.0 by day) follows
        // the time of drawing.
        boolean isNight = CanSenseUtils.isNightTime();
        float markerAlpha = isNight ? 0.70f : 1.0f;

        markerOptions.title(item.getTitle());
        markerOptions.snippet(item.getSnippet());
        // Centers the icon on the position and places the info window 30% down from its top.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.infoWindowAnchor(0.5f, 0.3f);
        markerOptions.alpha(markerAlpha);
        markerOptions.icon(item.getIcon());
    }

    public void setClusteringEnabled(boolean enabled) {
        clusteringEnabled = enabled;
    }

    // Clusters of more than four items are drawn as a cluster while clustering is enabled
    @Override
    protected boolean shouldRenderAsCluster(com.google.maps.android.clustering.Cluster<MapMarker> cluster) {
        return clusteringEnabled && cluster.getSize() > 4;
    }
}
