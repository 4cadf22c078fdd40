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
        
        // Navigation is opened before the route is announced and the activity finishes.
        viewHolder.act.openNavigation(carpark.getLocation());
	    
        // Announce the route.
	    viewHolder.act.preferences.speak(viewHolder.act.getString(R.string.nav_route));
        
	    // Finish Activity.      	    
	    viewHolder.act.finish();
   
    }
    
}
