/*
 * Stand-in for Google Maps' MapsInitializer: the stand-in needs no initialisation, so this always
 * succeeds (0). Own code, written from the callers.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
