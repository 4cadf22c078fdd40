/*
 * Shows a searchable list of carparks, sorted by distance. onCreate reads the last location from
 * the starting intent. If CarparkStore reports it is updated, loadCarparks builds Carpark objects
 * from the store's rows and merges in live lot counts and rates from TrafficCache. allCarparks
 * keeps every loaded carpark. carparks is the list given to the adapter, and filterCarparks
 * refills it from allCarparks for each query. Queries arrive as ACTION_SEARCH intents, in onCreate
 * or onNewIntent, or through CarparkSearchListener on the action-bar SearchView.
 */
package com.calsavio.cansense.app;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/*
 * Searchable list of carparks, sorted by distance from the last known location.
 */
public class CarparkLiteActivity extends BaseActivity {
    private TrafficCache parkingLots;
    private CarparkStore database;
    /**
     * The adapter's backing list; filterCarparks clears and refills it on every query.
     */
    List<Carpark> carparks = new ArrayList<>();
    /**
     * The unfiltered set. Right after loading it holds the same instances as carparks, in the same
     * order.
     */
    private ArrayList<Carpark> allCarparks = new ArrayList<>();
    private CarparkListAdapter adapter;
    TextView emptyView;
    SpeechHelper preferences;
    private AbsListView.RecyclerListener recyclerListener = new CarparkRecycleListener(this);
    /**
     * Stays null when the starting bundle has no "last_loc"; every distance then shows as zero.
     */
    private LatLng lastLocation;

    /**
     * Centres the camera on the carpark at zoom 15, then drops a parking-icon marker on it.
     */
    static void addCarparkMarker(com.google.android.gms.maps.GoogleMap map, Carpark carpark){
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(carpark.getLatLng(), 15));
        map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(carpark.getLatLng())
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_file_maps_local_parking)));
        map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Opens Google Maps turn-by-turn navigation with the destination as the query. When no
     * installed app resolves the intent, a toast is shown, so startActivity is never called with
     * an unresolvable intent.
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
            filterCarparks(query);
        }
    }

    /**
     * TrafficCache rows use column 3 for the development name, 4 for lots, 7 for rates and 8 for
     * the live-list flag. CarparkStore rows use 2 for name, 4 and 5 for latitude and longitude, 6
     * for the semicolon-separated categories and 7 for the description. Column 9 of a store row is
     * the public-holiday flag, and columns 10 to 12 hold the weekday, Saturday and Sunday/holiday
     * rates.
     */
    private void loadCarparks(){
        Carpark carpark = new Carpark();
        int count;
        // Read only from the first live row. When true, the day-type rate choice below is skipped.
        boolean ppListViaREST=false;
        //Retrieve current parking lots info from local storage
        ArrayList<HashMap<String, String>> ppLotInfo = new ArrayList<>();
        ArrayList<SparseArray<String>> parkingLotInfo = parkingLots.getCarparks();
        // Null means there is no live info, and the list is built from the database rows alone.
        if (parkingLotInfo != null) {
            count=parkingLotInfo.size();
            for(int i = 0; i < count; i++) {
                if(i==0)
                    ppListViaREST=Boolean.parseBoolean(parkingLotInfo.get(i).get(8));

                HashMap<String, String> lot = new HashMap<>();
                // adding each child node to HashMap key => value
                lot.put("development", parkingLotInfo.get(i).get(3));
                lot.put("lots", parkingLotInfo.get(i).get(4));
                lot.put("rates", parkingLotInfo.get(i).get(7));

                // adding lot to lot list
                ppLotInfo.add(lot);
            }
        }

        //Retrieve parks info from local database
        ArrayList<SparseArray<String>> parks = database.loadCarparks();
        count=parks.size();
        String categoryList;
        for(int i = 0; i < count; i++) {
            categoryList=parks.get(i).get(6);
            String name = parks.get(i).get(2);
            String description = parks.get(i).get(7);
            boolean freeParkingOnPublicHol = Boolean.parseBoolean(parks.get(i).get(9));
            double latitude = Double.parseDouble(parks.get(i).get(4));
            double longitude = Double.parseDouble(parks.get(i).get(5));

            String weekdays = parks.get(i).get(10);
            String sat = parks.get(i).get(11);
            String sunAndPh = parks.get(i).get(12);

            int iconResId=-1;//Initialize icon
            // Defaults to the Sunday/holiday column. This value is kept only when ppListViaREST is
            // true, and the merge below can still replace it.
            String rates = parks.get(i).get(12);
            // The public-holiday flag is passed along so the day type can come back as "sun_ph".
            // Any value other than "wdays", "sat" or "sun_ph" leaves rates null.
            String dayType=CanSenseUtils.getDayType(freeParkingOnPublicHol);
            String[] categories = categoryList.split(";");
            // Without live lot info, pick the rates for today's day type
            if(!ppListViaREST){
                if(dayType.equalsIgnoreCase("wdays"))
                    rates = weekdays;
                else if(dayType.equalsIgnoreCase("sat"))
                    rates=sat;
                else if(dayType.equalsIgnoreCase("sun_ph"))
                    rates=sunAndPh;
                else
                    rates=null;
            }

            LatLng parkingLatLng = new LatLng(latitude, longitude);
            double distValue;
            // Distance is in km, e.g. 2345 m gives "2.3". Without a last location every carpark
            // shows zero. The decimal point is always a dot, as the comparators and the list
            // adapter parse it back.
            if(lastLocation!=null){
                distValue = GeoUtils.distanceBetween(lastLocation.latitude, lastLocation.longitude,
                        parkingLatLng.latitude, parkingLatLng.longitude) / 1000.0;
            }
            else
                distValue = 0;

            String distance = String.format(Locale.US, "%.1f", distValue);

            // Only the first category chooses the icon and becomes the carpark's category. For
            // example, "Mall;East" gives the shopping icon and the category "Mall". Matches are
            // exact and case-sensitive.
            switch (categoryList.split(";")[0]) {
                case "Mall":
                    iconResId=R.drawable.shopping;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
                case "Hotels":
                    iconResId=R.drawable.hotel;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
                case "Singapore Attractions":
                    iconResId=R.drawable.poi;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
                case "Hospital":
                    iconResId=R.drawable.hospital;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
                case "University":
                    iconResId=R.drawable.university;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
                case "Resort":
                    iconResId=R.drawable.resort;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
                case "Airport":
                    iconResId=R.drawable.airport;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
                case "South & CBD":
                    iconResId=R.drawable.south;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
                case "West":
                    iconResId=R.drawable.west;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
                case "East":
                    iconResId=R.drawable.east;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
                case "Central, North & North East":
                    iconResId=R.drawable.north;
                    carpark = new Carpark(iconResId, categories[0], name, -1, description,
                            rates, parkingLatLng, distance);
                    break;
            }
            // Both lists receive the same instance, so a change made through either list shows in
            // both.
            carparks.add(carpark);
            allCarparks.add(carpark);
        }
        // Merge live lot counts and rates into the matching carparks
        for(int k = 0; k < ppLotInfo.size() ; k++) {
            String node = ppLotInfo.get(k).get("development");
            for(int i = 0; i< carparks.size(); i++) {
                if(node.equals(carparks.get(i).getName())){
                    carparks.get(i).setLots(Integer.parseInt(ppLotInfo.get(k).get("lots")));
                    carparks.get(i).setRates(ppLotInfo.get(k).get("rates"));

                    allCarparks.get(i).setLots(Integer.parseInt(ppLotInfo.get(k).get("lots")));
                    allCarparks.get(i).setRates(ppLotInfo.get(k).get("rates"));
                }
            }
        }
    }

    /**
     * Lower-cases the query in the default locale and keeps each carpark whose name, category,
     * description or rates contains it. For example, "mall" keeps those in the "Mall" category. An
     * empty query restores the full list and hides the empty notice.
     */
    public void filterCarparks(String query) {
        query = query.toLowerCase();

        carparks.clear();

        if (query.length() == 0)
        {
            carparks.addAll(allCarparks);
            emptyView.setVisibility(View.GONE);
        }
        else{
            for(Carpark c : allCarparks){
                if (c.getName().toLowerCase().contains(query) ||
                        c.getCategory().toLowerCase().contains(query) ||
                        c.getDescription().toLowerCase().contains(query) ||
                        c.getRates().toLowerCase().contains(query))
                    carparks.add(c);

                // Re-evaluated after each carpark, so the final visibility reflects whether
                // anything matched by the end of the loop.
                if (carparks.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                else
                    emptyView.setVisibility(View.GONE);
            }
        }

        // The refilled list is re-sorted by distance before the adapter is told to redraw.
        adapter.sort(new CarparkDistanceSortComparator(this));

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The stores and emptyView must exist before loadCarparks runs. The
        // adapter must exist before handleSearchIntent, because filterCarparks sorts and notifies
        // through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lite_list);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The starting intent must carry a Bundle under "bundle_last_loc"; only "last_loc" inside
        // it may be absent.
        Bundle bundle = intent.getParcelableExtra("bundle_last_loc");
        lastLocation = bundle.getParcelable("last_loc");

        emptyView = findViewById(R.id.tv_na);
        preferences = new SpeechHelper(getApplicationContext());
        parkingLots= new TrafficCache(getApplicationContext());
        database = new CarparkStore(getApplicationContext());

        // When the store is not updated, both lists stay empty and the list shows nothing.
        if (database.isUpdated()){
            loadCarparks();
        }//else carpark update becomes necessary, come back later

        adapter = new CarparkListAdapter(this, this, carparks);
        ListFragment listFragment = (ListFragment) getSupportFragmentManager().findFragmentById(R.id.list);
        // The first sort uses CarparkDistanceComparator, while later filters sort with
        // CarparkDistanceSortComparator.
        adapter.sort(new CarparkDistanceComparator(this));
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
        // Binds the SearchView to this activity's searchable configuration, keeps it expanded with
        // a submit button, and hands text changes to CarparkSearchListener.
        SearchView searchView = (SearchView)menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(
                new CarparkSearchListener(this));

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent calls see the newest search.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The search item opens the system search UI. Home finishes this activity instead of
        // navigating to a parent.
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
