package com.calsavio.cansense.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views for NearbyListAdapter. owner is fixed at construction, and the view fields
 * start null.
 */
class RowViewHolder {

    final NearbyListAdapter owner;

    TextView titleView;

    ImageView iconView;

    TextView timeView;

    TextView subtitleView;

    ImageView arrowView;

    TextView valueView;

    TextView unitView;

    TextView footerView;

    TextView detailView;

    RowViewHolder(NearbyListAdapter owner) {
        this.owner = owner;
    }
}
