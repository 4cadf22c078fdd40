package com.calsavio.cansense.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Same pattern for rows that show a thumbnail and badge instead of value fields.
 */
class ThumbRowViewHolder {

    final NearbyListAdapter owner;

    TextView titleView;

    ImageView iconView;

    TextView timeView;

    ImageView thumbView;

    ImageView badgeView;

    TextView subtitleView;

    ThumbRowViewHolder(NearbyListAdapter owner) {
        this.owner = owner;
    }
}
