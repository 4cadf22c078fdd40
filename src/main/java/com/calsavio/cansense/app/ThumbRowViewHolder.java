package com.calsavio.cansense.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one stop group's views for NearbyListAdapter, in the same pattern as RowViewHolder.
 */
class ThumbRowViewHolder {

    final NearbyListAdapter owner;

    TextView nameView;

    ImageView directionsView;

    TextView distanceView;

    ImageView logoView;

    ImageView walkView;

    TextView roadView;

    ThumbRowViewHolder(NearbyListAdapter owner) {
        this.owner = owner;
    }
}
