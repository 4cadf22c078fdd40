/*
 * Stand-in for Google Maps' BitmapDescriptor: a marker image, from a resource or a bitmap.
 * Own code, written from the callers.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The drawable resource, or 0 for a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
