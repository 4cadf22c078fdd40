/*
 * Filters the activity's carpark list live on every change to the search text.
 */
package com.calsavio.cansense.app;

import android.support.v7.widget.SearchView;

class CarparkSearchListener implements SearchView.OnQueryTextListener {

	
	final CarparkLiteActivity act;
	
	CarparkSearchListener(CarparkLiteActivity act) {
	
		this.act = act;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submission to the search view's default handling.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		act.filterCarparks(newText);
		return true;
	}

}
