package com.calsavio.cansense.app;

import com.calsavio.cansense.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class NavigateOnMapClickListener implements GoogleMap.OnMapClickListener {
	
	final CarparkViewHolder viewHolder;
	
	NavigateOnMapClickListener(CarparkViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}
	
    @Override
    public void onMapClick(LatLng latlng) {

        // getView resets this tag whenever the row is reused, so a click always uses the carpark
        // currently shown. A null tag would throw here.
        final Carpark carpark = (Carpark) viewHolder.mapView.getTag();
        
        // Navigation is opened before the version is saved and the activity finishes.
        CarparkLiteActivity.openNavigation(viewHolder.act, carpark.getLocation());
	    
        // Save version.
	    viewHolder.act.preferences.saveVersion(viewHolder.act.getString(R.string.nav_route));
        
	    // Finish Activity.      	    
	    viewHolder.act.finish();
   
    }
    
}
