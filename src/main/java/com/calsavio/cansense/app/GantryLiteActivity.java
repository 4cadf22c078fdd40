/*
 * Shows a searchable list of ERP gantries that currently charge, sorted by distance. onCreate
 * reads the last location. If TrafficCache reports the ERP data is updated, loadGantries builds
 * Gantry objects, priced for the chosen vehicle type. allGantries keeps every loaded gantry, and
 * gantries is the adapter's list, refilled by filterGantries for each query. Queries arrive as
 * ACTION_SEARCH intents or through GantrySearchListener.
 */
package com.calsavio.cansense.app;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsavio.cansense.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * Searchable list of ERP gantries, sorted by distance from the last known location.
 */
public class GantryLiteActivity extends BaseActivity {
    /**
     * The adapter's backing list; filterGantries clears and refills it on every query.
     */
    List<Gantry> gantries = new ArrayList<>();
    /**
     * The unfiltered set, holding the same instances that were added to gantries.
     */
    private ArrayList<Gantry> allGantries = new ArrayList<>();
    private TrafficCache database;
    private GantryListAdapter adapter;
    TextView emptyView;
    SpeechHelper preferences;
    private AbsListView.RecyclerListener recyclerListener = new RecycleListener(this);
    private LatLng lastLocation;

    /**
     * Centres the camera on the gantry at zoom 15 and adds a marker with the money icon.
     */
    static void addGantryMarker(com.google.android.gms.maps.GoogleMap map, Gantry gantry){
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(gantry.getLatLng(), 15));
        map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(gantry.getLatLng())
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_file_editor_attach_money)));
        map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Starts Google Maps navigation, or shows a toast when no app can handle the intent.
     */
    void openNavigation(String destination){
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+destination);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null)
            startActivity(mapIntent);
        else
            Toast.makeText(getApplicationContext(), R.string.install_maps_first, Toast.LENGTH_LONG).show();
    }

    private void handleSearchIntent(Intent intent){
        // If this was started via a click on the search button
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Get the query from the intent
            String query = intent.getStringExtra(SearchManager.QUERY);
            // do a search and show the results in a list
            filterGantries(query);
        }
    }

    /**
     * Rate rows use column 1 for id, 2 for name, 3 for a price string such as "$1.50", 4 and 5 for
     * latitude and longitude, 6 for start time and 7 for the expressway flag.
     */
    private void loadGantries(){
        SharedPreferences sharedPref
                = PreferenceManager.getDefaultSharedPreferences(this);

        Gantry gantry = new Gantry();
        //Retrieve current rates from local storage
        ArrayList<SparseArray<String>> erpRates = database.getErpRates();

        int count = erpRates.size();
        for(int i = 0; i < count; i++) {
            // Skip gantries that are not charging
            if(erpRates.get(i).get(3).equals("$0.00") ||
                erpRates.get(i).get(3).equals("-1"))
                continue;

                // A non-numeric id, latitude or longitude throws while the list is being built.
                int id = Integer.parseInt(erpRates.get(i).get(1));
                String name = erpRates.get(i).get(2);
                double latitude = Double.parseDouble(erpRates.get(i).get(4));
                double longitude = Double.parseDouble(erpRates.get(i).get(5));
                String startTime = erpRates.get(i).get(6);
                String roadType;
                // "true", in any case, gives Expressway, and any other value gives Arterial. The
                // switch below therefore always assigns a gantry.
                if (Boolean.parseBoolean(erpRates.get(i).get(7)))
                    roadType = "Expressway";
                else roadType = "Arterial";

                LatLng gantryLatLng = new LatLng(latitude, longitude);
                double distValue;
                if (lastLocation != null) {
                    distValue = GeoUtils.distanceBetween(lastLocation.latitude, lastLocation.longitude,
                            gantryLatLng.latitude, gantryLatLng.longitude) / 1000.0;
                } else
                    distValue = 0;

                String distance = String.format(Locale.US, "%.1f", distValue);

                // Scale the listed price by the chosen vehicle type
                String vehicleType;
                String listPrice;
                // The preference is stored as a string and defaults to "1". Type 1 keeps the
                // listed price. Type 2 halves it, type 3 multiplies it by 1.5, and any other value
                // doubles it. For example, "$1.50" becomes "$0.75", "$2.25" or "$3.00". The scaled
                // prices use the default locale, so the decimal separator can differ from that of
                // the Locale.US distance.
                String[] vehTypes = getResources().getStringArray(R.array.veh_type);
                if (Integer.parseInt(sharedPref.getString("pref_erp_veh_type", "1")) == 1) {
                    vehicleType = vehTypes[0];
                    listPrice = erpRates.get(i).get(3);
                } else if (Integer.parseInt(sharedPref.getString("pref_erp_veh_type", "1")) == 2) {
                    vehicleType = vehTypes[1];
                    listPrice = "$" + String.format(
                            Locale.getDefault(), "%.2f",
                            Float.parseFloat(erpRates.get(i).get(3).replace("$", ""))*0.5f);
                } else if (Integer.parseInt(sharedPref.getString("pref_erp_veh_type", "1")) == 3) {
                    vehicleType = vehTypes[2];
                    listPrice = "$"+String.format(
                            Locale.getDefault(), "%.2f",
                            Float.parseFloat(erpRates.get(i).get(3).replace("$", ""))*1.5f);
                } else {
                    vehicleType = vehTypes[3];
                    listPrice = "$"+String.format(
                            Locale.getDefault(), "%.2f",
                            Float.parseFloat(erpRates.get(i).get(3).replace("$", ""))*2);
                }
                switch (roadType) {
                    case "Expressway":
                        gantry = new Gantry(R.drawable.eway, id, name, listPrice,
                                startTime, roadType, vehicleType, gantryLatLng, distance);
                        break;
                    case "Arterial":
                        gantry = new Gantry(R.drawable.road, id, name, listPrice,
                                startTime, roadType, vehicleType, gantryLatLng, distance);
                        break;
                }
                gantries.add(gantry);
                allGantries.add(gantry);
            }

            // Show a notice when no gantry is charging
            if(gantries.size()==0){
                emptyView.setVisibility(View.VISIBLE);
                // Puts the not-operating message into the same view that reports no search
                // matches.
                emptyView.setText(R.string.erp_not_op);
            }
    }

    /**
     * Keeps a gantry when its decimal id, lower-cased name or road type contains the lower-cased
     * query. For example, "5" matches id 52, and "express" matches every Expressway gantry.
     */
    public void filterGantries(String query) {
        query = query.toLowerCase();

        gantries.clear();

        if (query.length() == 0)
        {
            gantries.addAll(allGantries);
            // The notice stays while no gantry charges at all.
            emptyView.setVisibility(allGantries.isEmpty() ? View.VISIBLE : View.GONE);
        }
        else{
            for(Gantry g : allGantries){
                if (String.valueOf(g.getId()).contains(query) ||
                        g.getName().toLowerCase().contains(query) ||
                        g.getRoadType().toLowerCase().contains(query))
                    gantries.add(g);

                // Re-evaluated after each gantry, so the final state reflects whether anything
                // matched.
                if (gantries.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                else
                    emptyView.setVisibility(View.GONE);
            }
        }

        // The list is re-sorted by distance after filtering, then the adapter redraws.
        adapter.sort(new GantryDistanceSortComparator(this));

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The store and emptyView are set up before loadGantries, and the adapter is created
        // before handleSearchIntent runs the filter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lite_list);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        Bundle bundle = intent.getParcelableExtra("bundle_last_loc");
        // The starting intent must carry the "bundle_last_loc" Bundle; a missing "last_loc" leaves
        // every distance at zero.
        lastLocation = bundle.getParcelable("last_loc");

        emptyView = findViewById(R.id.tv_na);
        preferences = new SpeechHelper(getApplicationContext());
        database = new TrafficCache(getApplicationContext());

        if (database.isErpUpdated())
            loadGantries();
        //else erp update becomes necessary, come back later

        adapter = new GantryListAdapter(this, this, gantries);
        ListFragment listFragment = (ListFragment) getSupportFragmentManager().findFragmentById(R.id.list);
        adapter.sort(new GantryDistanceComparator(this));
        listFragment.setListAdapter(adapter);

        listFragment.getListView().setRecyclerListener(recyclerListener);
        handleSearchIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_options, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView)menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(
                new GantrySearchListener(this));

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that getIntent returns the latest search.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The search item opens the system search UI, and home finishes this activity.
        switch(item.getItemId()) {
            case R.id.menu_search:
                this.onSearchRequested();
                result = true;
                break;
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
