/*
 * Binds each gantry to a list row that shows a small map, text details, a logo and a distance,
 * reusing inflated rows through a GantryRowHolder stored in the row's tag. The holder's map loads
 * asynchronously, so a marker is drawn either here, if the map is already ready, or later in the
 * holder's onMapReady from the gantry placed in the MapView's tag. Row data is read by position
 * from the activity's gantries list.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calsavio.cansense.R;
import com.google.android.gms.maps.MapView;

import java.util.HashSet;
import java.util.List;

class GantryListAdapter extends ArrayAdapter<Gantry> {

    final GantryLiteActivity activity;
    /**
     * Gathers the MapView of every row this adapter inflates, one entry per newly created row.
     */
    private final HashSet<MapView> mapViews = new HashSet<MapView>();

    @SuppressWarnings("unchecked")
    public GantryListAdapter(GantryLiteActivity activity,
                             Context context, List objects) {
        super(context, R.layout.lite_list_row, objects);

        this.activity = activity;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        GantryRowHolder holder;
        if (row == null) {

            row = activity.getLayoutInflater().inflate(R.layout.lite_list_row, null);

            // Runs only for a freshly inflated row; the views must be assigned before initMap,
            // which does nothing while mapView is null.
            holder = new GantryRowHolder(activity);
            holder.mapView = row.findViewById(R.id.mv_lite_map);
            holder.nameView = row.findViewById(R.id.tv_lite_name);
            holder.addressView = row.findViewById(R.id.tv_lite_addr);
            holder.logoView =  row.findViewById(R.id.iv_lite_logo);
            holder.distanceView =  row.findViewById(R.id.tv_distAway);

            row.setTag(holder);
            holder.initMap();
            mapViews.add(holder.mapView);

        } else {

            holder = (GantryRowHolder) row.getTag();
        }

        Gantry gantry = activity.gantries.get(position);
        // Set before the marker check so that a map becoming ready later can still find the gantry
        // for this position.
        holder.mapView.setTag(gantry);
        // googleMap stays null until the holder's onMapReady has run, so a new row gets its marker
        // from that callback instead.
        if (holder.googleMap != null) {
            GantryLiteActivity.addGantryMarker(holder.googleMap, gantry);
        }
        holder.nameView.setText("Gantry #" + gantry.getId() + " (" + gantry.getStartTime() + ")\n" + gantry.getName());
        holder.addressView.setText(gantry.getPrice() + " (" + gantry.getVehicleType() + ")");
        holder.logoView.setImageResource(gantry.getLogoResId());

        // A distance string such as "0" or "0.0" parses to zero and shows the "_._" placeholder;
        // "1.2" is shown as it stands.
        if(Float.parseFloat(gantry.getDistance()) != 0){
            holder.distanceView.setText(gantry.getDistance());
        } else {
            holder.distanceView.setText("_._");
        }


        return row;
    }
}
