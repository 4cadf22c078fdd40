/*
 * Gathers shared map settings as static fields, including the default center, search and marker
 * limits, timings, heatmap gradient, opacity and tuning values. Most fields are not final, so any
 * code can change them at runtime and every reader sees the new value.
 */
package com.calsavio.cansense.app;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

public final class MapConstants {

    // Default map center (Singapore)
    public static final LatLng defaultCenter = new LatLng(1.3521, 103.8198);

    public static int searchRadiusMeters = 150000;

    public static int markerLimit = 70;

    public static int filterMode = 0;

    public static int sortOrder = 0;

    public static int retryCount = 0;
    public static int pendingCount = 0;

    public static int lastSeenId = 0;

    public static int primaryMirrorShare = 3;
    public static int secondaryMirrorShare = 5;

    public static int refreshIntervalSeconds = 30;
    public static double lowerBound = -2.8;
    public static int zoomLevel = 10;

    public static int precision = 2;
    public static int timeoutSeconds = 60;
    public static double highSinRatio = 0.5;
    public static double lowSinRatio = 0.075;
    // Angle in degrees whose sine is lowSinRatio / highSinRatio
    public static float maxAngleDegrees = (float) Math.toDegrees(Math.asin(lowSinRatio / highSinRatio));

    public static int gridCellSize = 250;
    public static int fadeSeconds = 15;
    public static int activityUpdateIntervalMs = 30_000;
    public static int minDistanceKm = 300;
    public static int minAverageScore = 80;
    public static int minTripsPerDay = 2;
    public static int qualifyingDays = 15;
    // Gradient colors and start points
    public static final int[] gradientColors = {
            Color.rgb(255, 235, 59),
            Color.rgb(255, 0, 0)
    };
    public static final float[] gradientStartPoints = {0.2f, 1f};
    /**
     * The gradient runs from yellow at 20% intensity to red at full, and the colors and start
     * points arrays must match in length, with start points ascending.
     */
    public static final com.google.maps.android.heatmaps.Gradient heatGradient = new com.google.maps.android.heatmaps.Gradient(
            gradientColors, gradientStartPoints);
    // Opacity in percent (0-100)
    public static int opacityPercent = 80;
    // Derived from opacityPercent on a logarithmic scale
    public static final float fadeFactor = (float) (1.0 - Math.log(100 - opacityPercent) / Math.log(100));
    public static int dismissDelayMs = 2000;
    // Tuning values the traffic reply sends ("lt", "slt"; "mf1".."mf5" only in debug mode)
    public static int lt = 0;
    public static int slt = 0;
    public static int mf1 = 0;
    public static int mf2 = 0;
    public static int mf3 = 0;
    public static int mf4 = 0;
    public static int mf5 = 0;
}
