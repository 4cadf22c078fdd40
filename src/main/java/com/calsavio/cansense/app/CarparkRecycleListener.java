package com.calsavio.cansense.app;

import android.view.View;
import android.widget.AbsListView;

import com.google.android.gms.maps.GoogleMap;

class CarparkRecycleListener implements AbsListView.RecyclerListener {

	
	final CarparkLiteActivity act;
	
	CarparkRecycleListener(CarparkLiteActivity act) {
	
		this.act = act;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		final CarparkViewHolder vh = (CarparkViewHolder) view.getTag();
		// The holder's googleMap stays null until onMapReady, so rows whose map never became ready
		// are skipped.
		if (vh != null && vh.googleMap != null) {
			// Release the row's map before the view is recycled.
			vh.googleMap.clear();
			
			// Reset the map type id to be zero.
			vh.googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);

		}
	}

}
