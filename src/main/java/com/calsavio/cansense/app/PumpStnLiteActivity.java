/*
 * Lists stored petrol stations with their distance from a location passed in by the caller, and
 * filters that list by search text. onCreate reads the location, builds stations from StationPrefs
 * rows when the store reports it is updated, sorts them into the list fragment's adapter, then
 * applies any search intent. Every search route, whether query listener, search intent or
 * onNewIntent, ends in filterStations, which rebuilds the visible list from the full one.
 */
package com.calsavio.cansense.app;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.util.SparseArray;
import android.view.Menu;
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

public class PumpStnLiteActivity extends BaseActivity {

    /**
     * Made visible by filterStations when a non-empty query matches nothing.
     */
    TextView emptyView;
    SpeechHelper locator;
    /**
     * Visible rows: handed to the adapter and refilled by filterStations.
     */
    List<PumpStation> stations = new ArrayList<>();
    private ArrayList<PumpStation> allStations = new ArrayList<>();
    private LatLng lastLocation;
    private PumpListAdapter stationAdapter;
    private StationPrefs stationStore;
    private AbsListView.RecyclerListener recyclerListener = new ScrapHeapListener(this);

    /**
     * Zooms to level 15 on the station and adds a marker whose icon follows the brand; any brand
     * other than Caltex, Esso or Shell gets the SPC icon.
     */
    static void focusStation(com.google.android.gms.maps.GoogleMap map, PumpStation pumpStation) {
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(pumpStation.getLatLng(), 15.0F));

        int iconResId;
        if (pumpStation.getBrand().equals("Caltex"))
            iconResId = R.drawable.ic_file_caltex;
        else if (pumpStation.getBrand().equals("Esso"))
            iconResId = R.drawable.ic_file_esso;
        else if (pumpStation.getBrand().equals("Shell"))
            iconResId = R.drawable.ic_file_shell;
        else
            iconResId = R.drawable.ic_file_spc;

        map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(pumpStation.getLatLng())
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(iconResId)));
        map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
    }

    void openNavigation(String query) {
        // The google.navigation URI asks Google Maps for directions to the query text, and setting
        // the package keeps any other app from handling the intent.
        Intent navigationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" +
                query));
        navigationIntent.setPackage("com.google.android.apps.maps");
        // resolveActivity returns null when Google Maps is missing or disabled, and startActivity
        // would then throw, so the user is asked to install it instead.
        if (navigationIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(navigationIntent);
        } else {
            Toast.makeText(getApplicationContext(), R.string.install_maps_first, Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Only ACTION_SEARCH intents filter the list; any other intent, such as the launching one,
     * leaves it untouched.
     */
    private void handleSearchIntent(Intent intent) {

        // Verify the action and get the query
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            filterStations(query);
        }

    }

    private void loadStations() {
        PumpStation pumpStation = new PumpStation();
        // Each row is a SparseArray keyed by column: 1 brand, 2 name, 3 latitude, 4 longitude, 5
        // address.
        ArrayList<SparseArray<String>> dataArray = stationStore.getPetrolStations();

        int iteratorSize = dataArray.size();
        for (int i = 0; i < iteratorSize; i++) {
            String pumpBrand = dataArray.get(i).get(1), stationName = dataArray
                    .get(i).get(2), address = dataArray.get(i).get(5);
            double lat = Double.parseDouble(dataArray.get(i).get(3));
            double lng = Double.parseDouble(dataArray.get(i).get(4));

            LatLng latLng = new LatLng(lat, lng);
            double distanceKm = lastLocation != null ? GeoUtils.distance(lastLocation.latitude, lastLocation.longitude, latLng.latitude, latLng.longitude) / 1000.0 : 0;
            // Metres become kilometres with one decimal and a dot, which the comparators and the
            // list adapter parse back, e.g. 12340 m gives 12.34 km and then "12.3".
            final String distance = String.format(Locale.US, "%.1f", distanceKm);

            switch (pumpBrand) {
                case "Caltex":
                    pumpStation = new PumpStation(R.drawable.caltex_logo, pumpBrand,
                            stationName, address, latLng, distance);
                    break;
                case "Esso":
                    pumpStation = new PumpStation(R.drawable.esso_logo, pumpBrand,
                            stationName, address, latLng, distance);
                    break;
                case "Shell":
                    pumpStation = new PumpStation(R.drawable.shell_logo, pumpBrand,
                            stationName, address, latLng, distance);
                    break;
                case "SPC":
                    pumpStation = new PumpStation(R.drawable.spc_logo, pumpBrand,
                            stationName, address, latLng, distance);
                    break;
            }

            // The same object goes into both lists, so the visible list and the full list share
            // instances.
            stations.add(pumpStation);
            allStations.add(pumpStation);

        }

    }

    public void filterStations(String query) {
        query = query.toLowerCase();

        // The visible list is rebuilt from scratch on every call, so an earlier filter never
        // narrows a later one.
        stations.clear();

        if (query.length() == 0) {
            stations.addAll(allStations);
            emptyView.setVisibility(View.GONE);
        } else {
            for (PumpStation station : allStations) {
                // Matching is case-insensitive: the station stays if the query is a substring of
                // either its address or its name, so "orchard" finds "Orchard Rd".
                if (station.getAddress().toLowerCase().contains(query) || station.getName().toLowerCase().contains(query)) {
                    stations.add(station);
                }

                // Checked after every station, so the last pass decides; if there are no stations
                // at all, the empty view keeps its previous state.
                if (stations.size() == 0)
                    emptyView.setVisibility(View.VISIBLE);
                else
                    emptyView.setVisibility(View.GONE);

            }
        }

        // Re-sorts after refilling, because matches come back in allStations order;
        // notifyDataSetChanged then redraws the list.
        stationAdapter.sort(new PumpListDistanceComparator(this));
        stationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lite_list);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The caller must supply a Bundle under "bundle_last_loc" holding the LatLng under
        // "last_loc"; a missing Bundle makes the next line throw.
        Bundle b = intent.getParcelableExtra("bundle_last_loc");
        lastLocation = b.getParcelable("last_loc");
        emptyView = findViewById(R.id.tv_na);
        locator = new SpeechHelper(getApplicationContext());
        stationStore = new StationPrefs(getApplicationContext());

        // When the store is not marked updated, both lists stay empty and the screen shows no
        // stations.
        if (stationStore.isUpdated()) {
            loadStations();
        }

        // Initialize the Adapter
        stationAdapter = new PumpListAdapter(this, this, stations);

        ListFragment lf = (ListFragment) getSupportFragmentManager().findFragmentById(R.id.list);
        stationAdapter.sort(new PumpDistanceComparator(this));
        lf.setListAdapter(stationAdapter);
        // handleSearchIntent has to run after this point, because filterStations uses both
        // emptyView and stationAdapter, which are set up above.
        lf.getListView().setRecyclerListener(recyclerListener);

        // Check whether the activity was called by a Search Intent
        handleSearchIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_options, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent calls return it rather than the one that
        // first started the activity.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two items handled here; all others go to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            case R.id.menu_search:
                onSearchRequested();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
