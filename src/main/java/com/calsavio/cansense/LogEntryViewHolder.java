/*
 * Inflates one trip_row, keeps its six views for the adapter to fill, and handles the row tap
 * itself. The holder is its own click listener and starts DetailActivity with the row's adapter
 * position as the "position" extra.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One trip in the Trips list. A tap opens the trip's detail; the row's position counts back from
 * the newest log, as DetailActivity reads it.
 */
class LogEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ImageView avatarView;
    final TextView scoreView;
    final TextView titleView;
    final TextView descView;
    final TextView logIdView;
    final TextView costView;

    LogEntryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        super(inflater.inflate(R.layout.trip_row, parent, false));
        avatarView = itemView.findViewById(R.id.iv_trend);
        scoreView = itemView.findViewById(R.id.tv_row_score);
        titleView = itemView.findViewById(R.id.tv_row_title);
        descView = itemView.findViewById(R.id.tv_row_desc);
        logIdView = itemView.findViewById(R.id.tv_row_id);
        costView = itemView.findViewById(R.id.tv_row_cost);
        // One listener per row: the holder, which reads its current position at tap time.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent detailIntent = new Intent(view.getContext(), DetailActivity.class);
        // The position is read at tap time, not at binding time, so it follows inserts and
        // removals. While the row's position is pending, RecyclerView returns NO_POSITION (-1),
        // and that value is passed on as is.
        detailIntent.putExtra("position", getAdapterPosition());
        view.getContext().startActivity(detailIntent);
    }
}
