package com.calsavio.cansense.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Holds one row's views and its map, and serves as the map-ready callback for that row.
 */
class CarparkViewHolder implements OnMapReadyCallback{
	
	// Map view displaying carpark locations.
    MapView mapView;

    // Text view displaying the carpark name.
    TextView nameView;

    // Text view below a name displaying the carpark address.
    TextView addressView;
    
    //Image view below name show logo of operator.
    ImageView logoView;
    
    // Image view shown when the carpark's rates mention free parking.
    ImageView freeView;
	
    // Text view showing distance away from current location to car park.
	TextView distanceView;
		
	// Owning activity.
	final CarparkLiteActivity act;	

    // Current map being displayed within this row.
    GoogleMap googleMap;

    CarparkViewHolder(CarparkLiteActivity act) {
    	this.act = act;
    }

    /**
     * Map view does some special initialisation using the view holder as a map
     * view listener, store it away for cleanup later and initialise.
     */
    public void initMap() {
        // Without a map view in the layout, no map is started and googleMap stays null.
        if (mapView != null) {
            mapView.onCreate(null);
            mapView.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The map view has initialised, store the newly available map and
        // initialise it to display the appropriate car park coordinate.
        MapsInitializer.initialize(act.getApplicationContext());
        // Stored first, so that getView can add markers directly for later carparks shown in this
        // row.
        this.googleMap = googleMap;
        
        // Ensure that a marker is added for any carpark at the time when
        // this map view row is shown.
        Carpark carpark = (Carpark) mapView.getTag();
        // The tag can be null if the map became ready before getView attached a carpark. The
        // marker is then added by getView.
        if (carpark != null) {
        	CarparkLiteActivity.addCarparkMarker(this.googleMap, carpark);
        }
        
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        
        // Set the navigation onMapClick listener.
		this.googleMap.setOnMapClickListener(new NavigateOnMapClickListener(this));
		
    }
}
