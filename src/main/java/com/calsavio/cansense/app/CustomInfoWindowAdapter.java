/*
 * Gives Google Maps a custom info window for each marker: a view inflated from a layout, with its
 * title and description text set from the marker's title and snippet.
 */
package com.calsavio.cansense.app;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calsavio.cansense.R;

public class CustomInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

    LayoutInflater inflater;

    public CustomInfoWindowAdapter(LayoutInflater i){
        this.inflater=i;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        // The map falls back on this only when getInfoWindow returns null, so it goes unused
        // because getInfoWindow always returns a view.
        return null;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {

        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.custom_info_window, null);

        TextView tvTitle = view.findViewById(R.id.tv_info_window_title);
        tvTitle.setText(marker.getTitle());

        TextView tvDescription = view.findViewById(R.id.tv_info_window_description);
        tvDescription.setText(marker.getSnippet());

        return view;
    }
}
