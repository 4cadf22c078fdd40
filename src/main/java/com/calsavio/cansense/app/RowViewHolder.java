/*
 * Holds one list row's text and image views together with the NearbyListAdapter passed in; only
 * owner is set here, and the views stay null until assigned.
 */
package com.calsavio.cansense.app;

import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {

    final NearbyListAdapter owner;

    TextView operatorView;

    ImageView logoView;

    TextView destinationView;

    TextView serviceView;

    ImageView accessView;

    TextView loadView;

    TextView etaView;

    TextView nextEtaView;

    TextView originView;

    RowViewHolder(NearbyListAdapter owner) {
        this.owner = owner;
    }
}
