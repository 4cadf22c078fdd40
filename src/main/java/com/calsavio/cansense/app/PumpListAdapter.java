/*
 * Builds list rows for pump stations and reuses each row's PumpRowHolder through the view tag. A
 * new row is inflated, its widgets are looked up, and its map is started through the holder; a
 * recycled row reuses the holder it already stores. Each call then binds the station at the
 * position into the name, address, logo and distance views and into the map.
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

/**
 * Adapter used by the List View showing available pump stations in the Pump Activity Lite
 */
class PumpListAdapter extends ArrayAdapter<PumpStation> {
  final PumpStnLiteActivity activity;
  private final HashSet<MapView> mapViews = new HashSet<MapView>();

  public PumpListAdapter(PumpStnLiteActivity activity_, Context context, List<PumpStation> objects) {
    super(context, R.layout.lite_list_row, objects);
    activity = activity_;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    PumpRowHolder holder;
    if (null == view) {
      view = activity.getLayoutInflater().inflate(R.layout.lite_list_row, null);

      holder = new PumpRowHolder(activity);
      holder.mapView = view.findViewById(R.id.mv_lite_map);
      holder.nameView = view.findViewById(R.id.tv_lite_name);
      holder.addressView = view.findViewById(R.id.tv_lite_addr);
      holder.logoView = view.findViewById(R.id.iv_lite_logo);
      holder.distanceView = view.findViewById(R.id.tv_distAway);

      view.setTag(holder);
      holder.initMap();

      mapViews.add(holder.mapView);
    }
    else {
      holder = (PumpRowHolder)view.getTag();
    }

    // Assign new field data to the holder and the view
    PumpStation pump = activity.stations.get(position);
    // The station comes from activity.stations, not from the adapter's own list. It is tagged on
    // the map view so that PumpRowHolder.onMapReady can still focus it if the map becomes ready
    // later.
    holder.mapView.setTag(pump);
    if(holder.map != null)
      PumpStnLiteActivity.focusStation(holder.map, pump);

    holder.nameView.setText(pump.getName());
    holder.addressView.setText(pump.getAddress());
    holder.logoView.setImageResource(pump.getLogoResId());

    // A distance that parses to zero shows "_._" instead of a number.
    if(Float.parseFloat(pump.getDistance()) != 0)
      holder.distanceView.setText(pump.getDistance());
    else
      holder.distanceView.setText("_._");

    return view;
  }
}
