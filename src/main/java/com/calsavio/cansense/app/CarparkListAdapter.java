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
 * List rows with a lite map each. Row views are reused through the CarparkViewHolder stored in
 * their tag.
 */
class CarparkListAdapter extends ArrayAdapter<Carpark> {

	final CarparkLiteActivity act;
	
	// A dynamic map of map views.
	private final HashSet<MapView> mapViews = new HashSet<MapView>();

	/**
	 * Rows are read from act.carparks by position, so that list needs at least as many entries as
	 * the list given here.
	 */
	public CarparkListAdapter(CarparkLiteActivity act, Context c, List carparks) {
			
			super(c, R.layout.lite_list_row, carparks);
			this.act=act;
			
	}
		
	   @Override
	   public View getView(int position, View view, ViewGroup parent) {
	        CarparkViewHolder vh;
	        
	        // Only new rows inflate the layout and start their map, so each row view initialises
	        // its map once. Reused rows take the existing holder.
	        if (view == null) {
	            view = act.getLayoutInflater().inflate(R.layout.lite_list_row, null);

	            // Set up the view holder that wraps the lite list row view.
	            vh = new CarparkViewHolder(act);
	            vh.mapView = view.findViewById(R.id.mv_lite_map);
	            vh.nameView = view.findViewById(R.id.tv_lite_name);
	            vh.addressView = view.findViewById(R.id.tv_lite_addr);
	            vh.logoView = view.findViewById(R.id.iv_lite_logo);
	            vh.freeView = view.findViewById(R.id.iv_lite_free);
	            vh.distanceView = view.findViewById(R.id.tv_distAway);
	            
	            // Set the view holder as the view tag for later use.
	            view.setTag(vh);

	            // Map view does some special initialisation using the view 
	            // holder as a map view listener, store it away for cleanup 
	            // later and initialize.
	            vh.initMap();
	            // The set only grows, by one map view per inflated row.
	            mapViews.add(vh.mapView);
	        } else {
	            vh = (CarparkViewHolder) view.getTag();
	        }

	        // Extract the carpark for the position.
	        Carpark carpark = act.carparks.get(position);

	        // Attach the carparks details to the view holder so the map view can 
	        // access it at the appropriate time for displaying car parks.
	        vh.mapView.setTag(carpark);

	        // Set the carpark name.
	        vh.nameView.setText(carpark.getName());

	        // Display available lots (if known) and today's rates.
	        String parkingRates = "Today's parking rates: \n";
	        
	        // -1 means the lot count is unknown, so only the rates are shown.
	        if (carpark.getAvailableLots() != -1){
	        	// Available lots are known.
		    	int free = carpark.getAvailableLots();
		    	vh.addressView.setText("Available lots: " + free + "\n" + parkingRates + carpark.getRates());

	        }else{
	        	// No lot count.
	        	vh.addressView.setText(parkingRates + carpark.getRates());
	        }
	        	        
	      //Set the carpark operator logo.
	        int id = carpark.getLogoResource();
	        // A distance of exactly 0 shows "_._" instead. The distance text must parse as a
	        // float.
	        vh.logoView.setImageResource(id);
	        
	        //Set the rhs distance value.
	        if (Float.parseFloat(carpark.getDistance()) != 0){
	        	vh.distanceView.setText(carpark.getDistance());
	        }else{
	        	vh.distanceView.setText("_._");
	        }
	        
	      // Set free carpark image icon depending on rate value column data entry.
	      String rate = carpark.getRates().toLowerCase();
	      // Matches "free" anywhere in the rates text, ignoring case.
	      if(rate.contains("free")){
	    	  vh.freeView.setVisibility(View.VISIBLE);
	    	  vh.freeView.setImageResource(R.drawable.free);
	      }else{
	    	  vh.freeView.setVisibility(View.GONE);
	      }

	        // Ensure the map has the correct coordinates to display.
	        if (vh.googleMap != null) {
	        	// The marker is added here only when the map is already ready. Otherwise
	        	// onMapReady adds it from the map view's tag.
	        	CarparkLiteActivity.addCarparkMarker(vh.googleMap, carpark);
	        }

	        return view;
	    }
}
