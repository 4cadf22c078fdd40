/*
 * Draws nearby transport data from local stores onto a Google Map: bus stops, one live bus
 * position, traffic incidents with carparks and ERP gantries, petrol kiosks, carpark rates,
 * traffic camera images with a congestion heatmap, and taxis. Each loader reads rows as
 * SparseArrays of strings, adds MapMarker items to its own ClusterManager and usually reports a
 * count in a Snackbar on the container. Most loaders keep only rows within a radius of the
 * location given to setLocation, and let every row through while it is null. All six loaders share
 * one markers list and empty it first, so its size gives their counts. loadBusStops fills
 * busStopItems, which showBusArrival later reads to move a departing bus onto its stop.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.calsavio.cansense.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Displays markers, marker clusters and overlays on the map and reports the number of results in Snackbars.
 * <p>
 * The user's location, area and compact mode are set through the setter methods; in compact mode the markers
 * and the congestion overlay are drawn with a lower opacity.
 */
public class MapOverlayManager {
    /**
     * Used to open each store and the default preferences afresh on every call, and to read string
     * and drawable resources.
     */
    private Context context;
    /**
     * Receives the bus marker, the red-light and speed camera markers and the congestion tile
     * overlay directly; every other item goes through one of the cluster managers.
     */
    private com.google.android.gms.maps.GoogleMap map;
    private FrameLayout container;
    private com.google.maps.android.clustering.ClusterManager<MapMarker> incidentClusterManager;
    private com.google.maps.android.clustering.ClusterManager<MapMarker> petrolClusterManager;
    private com.google.maps.android.clustering.ClusterManager<MapMarker> cameraClusterManager;
    private com.google.maps.android.clustering.ClusterManager<MapMarker> carparkClusterManager;
    private com.google.maps.android.clustering.ClusterManager<MapMarker> taxiClusterManager;
    private com.google.maps.android.clustering.ClusterManager<MapMarker> busStopClusterManager;
    /**
     * Stays null until setLocation is called; a null value gives each row a distance of 0, so the
     * radius filters pass every row and the Snackbars switch to the messages without "near you".
     */
    private LatLng location;
    /**
     * Compared for equality with column 6 of each bus stop row, and matched against area names in
     * loadCarparks to choose the search radius.
     */
    private String area;
    /**
     * When true, the bus and camera markers get alpha 0.7 instead of 1, and the heatmap gets
     * opacity 0.5 instead of 0.7.
     */
    private boolean compact;
    /**
     * Shared by every loader; each one empties it before adding, so it holds only the items of the
     * most recent load and its size serves as that load's result count.
     */
    private List<MapMarker> markers = new ArrayList<>();
    private com.google.android.gms.maps.model.TileOverlay congestionOverlay;
    /**
     * Midpoints of the speed band segments that feed the heatmap; a non-empty list tells
     * loadTrafficCameras that an earlier overlay exists and must be removed first.
     */
    private ArrayList<LatLng> congestionPoints = new ArrayList<>();
    /**
     * Filled by loadBusStops with the stops that passed its filters; showBusArrival looks up stop
     * coordinates here by code, and the list is also saved as JSON.
     */
    private ArrayList<RouteHeader> busStopItems = new ArrayList<>();
    /**
     * At most one bus marker is kept; showBusArrival removes the current one before placing a new
     * one.
     */
    private com.google.android.gms.maps.model.Marker busMarker = null;

    /**
     * Constructor for the map Snackbars and marker clusters.
     *
     * @param context                 {@link Context} of the calling application.
     * @param map                     map to display markers and overlays on.
     * @param container               {@link FrameLayout} to display Snackbars.
     * @param incidentClusterManager  {@link com.google.maps.android.clustering.ClusterManager} to display traffic incidents, carparks and ERP gantries.
     * @param petrolClusterManager    {@link com.google.maps.android.clustering.ClusterManager} to display petrol kiosks.
     * @param cameraClusterManager    {@link com.google.maps.android.clustering.ClusterManager} to display traffic camera images.
     * @param carparkClusterManager   {@link com.google.maps.android.clustering.ClusterManager} to display carparks.
     * @param taxiClusterManager      {@link com.google.maps.android.clustering.ClusterManager} to display taxis.
     * @param busStopClusterManager   {@link com.google.maps.android.clustering.ClusterManager} to display bus stops.
     */
    public MapOverlayManager(Context context, com.google.android.gms.maps.GoogleMap map, FrameLayout container,
                             com.google.maps.android.clustering.ClusterManager<MapMarker> incidentClusterManager,
                             com.google.maps.android.clustering.ClusterManager<MapMarker> petrolClusterManager,
                             com.google.maps.android.clustering.ClusterManager<MapMarker> cameraClusterManager,
                             com.google.maps.android.clustering.ClusterManager<MapMarker> carparkClusterManager,
                             com.google.maps.android.clustering.ClusterManager<MapMarker> taxiClusterManager,
                             com.google.maps.android.clustering.ClusterManager<MapMarker> busStopClusterManager) {
        // Only stores the references; nothing is drawn until one of the load methods runs.
        this.context = context;
        this.map = map;
        this.container = container;
        this.incidentClusterManager = incidentClusterManager;
        this.petrolClusterManager = petrolClusterManager;
        this.cameraClusterManager = cameraClusterManager;
        this.carparkClusterManager = carparkClusterManager;
        this.taxiClusterManager = taxiClusterManager;
        this.busStopClusterManager = busStopClusterManager;
    }

    /**
     * Getter method for the location.
     *
     * @return  location of user.
     */
    public LatLng getLocation() {
        return location;
    }

    /**
     * Places a marker for the bus whose arrival row matches description and returns it. Rows are
     * read only when BusArrivalStore reports isUpdated. The marker is centred on its position,
     * carries the operator icon and the ETA text, and has its info window opened at once.
     */
    public com.google.android.gms.maps.model.Marker showBusArrival(String code, String description) {
        BusArrivalStore arrivalStore = new BusArrivalStore(context);
        int i;
        SparseArray<String> rowArrival;
        // Same compact-mode opacity as the camera markers in loadTrafficLayers.
        float alpha = (isCompact()) ? 0.7f : 1;

        // Remove the previous bus marker
        if (busMarker != null) busMarker.remove();

        if (arrivalStore.isUpdated()) {
            ArrayList<SparseArray<String>> arrivals = arrivalStore.loadBusArrivals();
            if (arrivals != null) {
                int rowCount = arrivals.size();
                for (i = 0; i < rowCount; i++) {
                    // Every row whose column 1 matches replaces the marker of the one before, so
                    // busMarker holds the last matching row's bus, the one returned and the one
                    // the next call removes first.
                    if (arrivals.get(i).get(1).equals(description)) {
                        rowArrival = arrivals.get(i);
                        // Removes the marker placed for an earlier matching row in this same loop,
                        // so only one bus marker stays on the map.
                        if (busMarker != null) busMarker.remove();

                        // Columns 8 and 9 must both be non-empty and not the literal "0";
                        // otherwise the position counts as unavailable and the else branch runs
                        // instead of parsing them.
                        if (!rowArrival.get(8).isEmpty() && !rowArrival.get(9).isEmpty() && !rowArrival.get(8).equals("0") && !rowArrival.get(9).equals("0")) {
                            LatLng latLng = new LatLng(Double.parseDouble(rowArrival.get(8)), Double.parseDouble(rowArrival.get(9)));
                            String eta;
                            // Column 3 is compared with three operator codes to pick the icon; any
                            // other value falls back to a default icon.
                            int resId = (rowArrival.get(3).equals("SBST")) ? R.drawable.ic_file_sbs : (rowArrival.get(3).equals("SMRT")) ? R.drawable.ic_file_smrt : (rowArrival.get(3).equals("TTS")) ? R.drawable.ic_file_tts : R.drawable.ic_file_gas;

                            // Column 7 is parsed as whole minutes, so text that is not an integer
                            // throws NumberFormatException out of this method; for example "5"
                            // gives "ETA at bus stop (code): " followed by a line break and "5
                            // min".
                            if (Integer.parseInt(rowArrival.get(7)) > 0) {
                                eta = "ETA at bus stop (" + code + "): \n" + rowArrival.get(7) + " min";
                            } else if (Integer.parseInt(rowArrival.get(7)) == 0) {
                                eta = "Arriving at bus stop (" + code + ")";
                            } else {
                                // A negative minute count is treated as the bus leaving the stop,
                                // and its marker is then drawn at the stop rather than at the
                                // reported bus position.
                                eta = "Departing bus stop (" + code + ")";

                                //Update location to bus stop location
                                int rows = busStopItems.size();
                                // Uses the stop whose code equals code, as last loaded by
                                // loadBusStops; if none matches, latLng keeps the bus position,
                                // and if several match the last one wins.
                                for (int j = 0; j < rows; j++) {
                                    latLng = (busStopItems.get(j).getCode().equals(code)) ? busStopItems.get(j).getLatLng() : latLng;
                                }
                            }

                            // The title shows column 1, the same column the description was
                            // matched against; the info window is anchored a little above the icon
                            // centre.
                            busMarker = map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(latLng)
                                    .title("Service No.: " + rowArrival.get(1))
                                    .snippet(eta)
                                    .anchor(0.5f, 0.5f)
                                    .infoWindowAnchor(0.5f, 0.3f)
                                    .alpha(alpha)
                                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(resId)));
                            // Opening the info window at once shows the ETA without the user
                            // tapping the marker.
                            busMarker.showInfoWindow();
                        } else {
                            // Clearing the field means the next matching row or the next call will
                            // not try to remove a marker that was already removed above.
                            busMarker = null;
                            // Display information that the bus position is not available
                            Snackbar.make(container, R.string.no_bus_pos, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        // When no row matches, the field is returned as it stood before the loop.
        return busMarker;
    }

    /**
     * Setter method for the user's LatLng coordinates.
     *
     * @param location  LatLng location of user.
     */
    public void setLocation(LatLng location)  {
        this.location = location;
    }

    /**
     * Setter method for the user's area.
     *
     * @param area  area of the user.
     */
    public void setArea(String area) {
        // Must be set before loadBusStops, which keeps only stops whose area column equals this
        // value, and before loadCarparks, which picks its radius from it.
        this.area = area;
    }

    /**
     * Setter method for compact mode.
     *
     * @param compact  Google Map in compact mode.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Getter method for the user's area.
     *
     * @return  area of the user.
     */
    public String getArea() {
        return area;
    }

    /**
     * Loads all bus stops near the user with the use of map {@link MapMarker} and {@link com.google.maps.android.clustering.ClusterManager} objects.
     *
     * @param displaySnackbar       whether a Snackbar with the result should be displayed.
     */
    public void loadBusStops(boolean displaySnackbar) {
        // Used both to read the bus stop rows and to write back the nearby list at the end.
        StationPrefs station = new StationPrefs(context);
        int totalNumberOfResults = 0;
        MapMarker newItem;

        // Because markers may still hold another layer's items, both it and this manager are
        // emptied; calling cluster() afterwards redraws the manager so the old bus stop markers
        // leave the map.
        if (markers.size() != 0 || !busStopClusterManager.getAlgorithm().getItems().isEmpty()) {
            busStopClusterManager.clearItems();
            busStopClusterManager.cluster();
            markers.clear();
        }

        // Reset so stale stops reach neither showBusArrival nor the saved JSON list.
        if (busStopItems.size() != 0) busStopItems.clear();

        // If the store is not updated, nothing is added and the count stays 0, which the Snackbar
        // reports as no bus stop near you when a location is known.
        if (station.isUpdated()) {
            ArrayList<SparseArray<String>> busStops = station.getBusStops();
            if (busStops != null) {
                int j = busStops.size();
                for (int i = 0; i < j; i++) {
                    // Column 6 holds the area compared below; with a null area no row passes,
                    // since String.equals returns false for null.
                    String location = busStops.get(i).get(6);
                    SparseArray<String> stationArray = busStops.get(i);

                    if (location.equals(getArea())) {
                        double latitude = Double.parseDouble(stationArray.get(4));
                        double longitude = Double.parseDouble(stationArray.get(5));
                        // Without a location the distance is 0, so every stop in the area passes
                        // the 600 check.
                        double distance = (getLocation() != null) ? GeoUtils.distance(getLocation().latitude, getLocation().longitude, latitude, longitude) : 0;

                        // The raw GeoUtils.distance value is compared with 600 here, whereas the
                        // other loaders divide it by 1000 before comparing with their radius.
                        if (distance <= 600) {
                            // Column 1 is the stop code, 2 the road and 3 the name; the label
                            // joins name and code, for example a stop named "A" with code "01"
                            // becomes "A (01)".
                            String roadName = stationArray.get(2),
                                    stationName = stationArray.get(3),
                                    stationCode = stationArray.get(1),
                                    stationLabel = stationName + " (" + stationCode + ")";
                            newItem = new MapMarker(latitude, longitude, stationLabel, roadName, R.drawable.ic_file_local_bus_stop);
                            busStopClusterManager.addItem(newItem);
                            busStopClusterManager.cluster();
                            markers.add(newItem);

                            LatLng busLocation = new LatLng(latitude, longitude);
                            // The distance is cast to int before becoming text, so 432.8 is stored
                            // as "432".
                            RouteHeader stationItem = new RouteHeader(R.drawable.ic_file_local_bus_stop, stationCode, roadName,
                                    stationName, busLocation, String.valueOf((int) distance));
                            busStopItems.add(stationItem);
                        }
                    }
                }

                // Equals the number of stops added, because markers was emptied at the start of
                // this method.
                totalNumberOfResults = markers.size();
                // The saved list is replaced on every successful read, with an empty JSON array
                // when no stop passed the filters.
                station.setNearbyBusStops(new com.google.gson.Gson().toJson(busStopItems));
            }
        }

        // With a location, more than one stop gives the plural message, exactly one the singular,
        // and zero the "No bus stop" message; without one a resource string is shown instead of
        // any count.
        if (displaySnackbar) {
            if (getLocation() != null) {
                if (totalNumberOfResults != 0) {
                    if (totalNumberOfResults > 1) {
                        Snackbar.make(container, totalNumberOfResults + " bus stops near you.", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(container, totalNumberOfResults + " bus stop near you.", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(container, "No bus stop near you.", Snackbar.LENGTH_LONG).show();
                }
            } else {
                // Display information that location has not been acquired
                Snackbar.make(container, R.string.show_bus, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    public boolean isCompact() {
        return compact;
    }

    /**
     * Loads the traffic incidents, carparks and ERP gantries within 5 km of the user, as well as the red-light
     * and speed cameras, depending on the preferences.
     */
    public void loadTrafficLayers() {
        // TrafficCache supplies incidents, carparks and ERP rates, CameraStore the red-light and
        // speed cameras, and preferences decide which of the last three groups load.
        TrafficCache cache = new TrafficCache(context);
        CameraStore camera = new CameraStore(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // numberOfCarparks and numberOfGantries start at 0 so they stay 0 when their preference is
        // off or their data is null, keeping the subtractions below correct.
        int iconResId, numberOfIncidents, numberOfCarparks = 0, numberOfGantries = 0;
        MapMarker newItem;
        String incidentType, alternativeRoute, title, details;
        // Applied only to the camera markers added straight to the map; the clustered items are
        // not given this alpha here.
        float alpha = (isCompact()) ? 0.7f : 1;

        // Empties the shared list and this manager so the subtraction-based counts below start
        // from zero.
        if (markers.size() != 0 || !incidentClusterManager.getAlgorithm().getItems().isEmpty()) {
            incidentClusterManager.clearItems();
            incidentClusterManager.cluster();
            markers.clear();
        }

        ArrayList<SparseArray<String>> incidents = cache.getIncidents();
        if (incidents != null) {
            int rows = incidents.size();

            for (int i = 0; i < rows; i++) {
                // Coordinates come from columns 3 and 4; the distance is divided by 1000 and
                // compared with 5, and is 0 without a location.
                double latitude    = Double.parseDouble(incidents.get(i).get(3)),
                       longitude   = Double.parseDouble(incidents.get(i).get(4)),
                       distance    = (getLocation() != null) ? GeoUtils.distance(getLocation().latitude, getLocation().longitude, latitude, longitude) / 1000 : 0;

                if (distance <= 5) {
                    incidentType = incidents.get(i).get(1);
                    alternativeRoute = incidents.get(i).get(2);

                    // Column 5 is shown as minutes; for example type "Accident" with "12" gives
                    // "Accident (12 mins ago)".
                    title = incidentType + " (" + incidents.get(i).get(5) + " mins ago)";
                    details = alternativeRoute;

                    // The type is matched ignoring case against four names; any other type gets a
                    // general icon.
                    iconResId = (incidentType.equalsIgnoreCase("Heavy Traffic")) ? R.drawable.ic_file_action_schedule :
                            (incidentType.equalsIgnoreCase("Roadwork")) ? R.drawable.ic_file_action_report_problem :
                            (incidentType.equalsIgnoreCase("Accident")) ? R.drawable.ic_file_maps_local_hospital :
                            (incidentType.equalsIgnoreCase("Vehicle Breakdown")) ? R.drawable.ic_file_maps_directions_car :
                            /* Other incident */                                   R.drawable.ic_file_cloud_circle;
                    newItem = new MapMarker(latitude, longitude, title, details, iconResId);
                    incidentClusterManager.addItem(newItem);
                    incidentClusterManager.cluster();
                    markers.add(newItem);
                }
            }

            // Counts only incidents, since markers was empty at the start and nothing else has
            // been added yet.
            numberOfIncidents = markers.size();
        } else {
            numberOfIncidents = 0;
        }

        // Preference keys default to true, so carparks, gantries and cameras all show until the
        // user turns them off.
        if (preferences.getBoolean("pref_carpark", true)) {
            ArrayList<SparseArray<String>> carparks = cache.getCarparks();
            if (carparks != null) {
                int rows = carparks.size();
                for (int i = 0; i < rows; i++) {
                    double latitude    = Double.parseDouble(carparks.get(i).get(5)),
                           longitude   = Double.parseDouble(carparks.get(i).get(6)),
                           distance    = (getLocation() != null) ? GeoUtils.distance(getLocation().latitude, getLocation().longitude, latitude, longitude) / 1000 : 0;

                    if (distance <= 5) {
                        title = carparks.get(i).get(3);
                        // Column 4 is the number of available lots and column 7 the day's rates,
                        // joined with line breaks into the snippet.
                        details = "Available lots: " + carparks.get(i).get(4) + "\nToday's parking rates: \n" + carparks.get(i).get(7);

                        // Column 4 picks the icon: 0 gives the full icon, 1 to 49 the limited icon
                        // and 50 or more the normal one, so "12" gives limited.
                        iconResId = (Integer.parseInt(carparks.get(i).get(4)) == 0) ? R.drawable.ic_file_maps_local_parking_full :
                                (Integer.parseInt(carparks.get(i).get(4)) < 50) ? R.drawable.ic_file_maps_local_parking_limited :
                                /* Carpark */                                          R.drawable.ic_file_maps_local_parking;
                        newItem = new MapMarker(latitude, longitude, title, details, iconResId);
                        incidentClusterManager.addItem(newItem);
                        incidentClusterManager.cluster();
                        markers.add(newItem);
                    }
                }

                // Carparks are the items added after the incidents; for example 3 incidents and
                // then 4 carparks leave 7 markers, so 7 - 3 = 4.
                numberOfCarparks = markers.size() - numberOfIncidents;
            }
        }

        if (preferences.getBoolean("pref_erp", true)) {
            ArrayList<SparseArray<String>> gantries = cache.getErpRates();
            if (gantries != null) {
                int rows = gantries.size();
                for (int i = 0; i < rows; i++) {
                    // Rows with rate "$0.00" or "-1" are skipped, so only gantries currently
                    // charging are placed and counted.
                    if (!gantries.get(i).get(3).equals("$0.00") && !gantries.get(i).get(3).equals("-1")) {
                        double latitude = Double.parseDouble(gantries.get(i).get(4)),
                                longitude = Double.parseDouble(gantries.get(i).get(5)),
                                distance = (getLocation() != null) ? GeoUtils.distance(getLocation().latitude, getLocation().longitude, latitude, longitude) / 1000 : 0;
                        String rate, vehicleType;

                        if (distance <= 5) {
                            // Indexes 0 to 3 of this array are used below, one per vehicle type
                            // setting.
                            String[] savedVehType = context.getResources().getStringArray(R.array.veh_type);

                            // The stored vehicle type selects a multiplier on the column 3 rate: 1
                            // keeps it as stored, 2 halves it, 3 multiplies by 1.5 and any other
                            // value doubles it; for example "$2.00" with type 3 becomes "$3.00",
                            // with the decimal separator following the device locale.
                            if (Integer.parseInt(preferences.getString("pref_erp_veh_type", "1")) == 1) {
                                vehicleType = savedVehType[0];
                                rate = gantries.get(i).get(3);
                            } else if (Integer.parseInt(preferences.getString("pref_erp_veh_type", "1")) == 2) {
                                vehicleType = savedVehType[1];
                                rate = "$" + String.format(Locale.getDefault(), "%.2f",
                                        (Float.parseFloat(gantries.get(i).get(3).replace("$", "")) * 0.5f));
                            } else if (Integer.parseInt(preferences.getString("pref_erp_veh_type", "1")) == 3) {
                                vehicleType = savedVehType[2];
                                rate = "$" + String.format(Locale.getDefault(), "%.2f",
                                        (Float.parseFloat(gantries.get(i).get(3).replace("$", "")) * 1.5f));
                            } else {
                                vehicleType = savedVehType[3];
                                rate = "$" + String.format(Locale.getDefault(), "%.2f",
                                        (Float.parseFloat(gantries.get(i).get(3).replace("$", "")) * 2f));
                            }

                            // Column 1 is the gantry number, column 6 is shown in parentheses, and
                            // column 2 becomes the location line of the details.
                            title = "Gantry #" + gantries.get(i).get(1) + " (" + gantries.get(i).get(6) + ")";
                            details = "Location: " + gantries.get(i).get(2) + "\nVehicle type: " + vehicleType + "\nCurrent rate: " + rate;
                            newItem = new MapMarker(latitude, longitude, title, details, R.drawable.ic_file_editor_attach_money);
                            incidentClusterManager.addItem(newItem);
                            incidentClusterManager.cluster();
                            markers.add(newItem);
                        }
                    }
                }

                // Gantries are whatever remains after incidents and carparks; with 3 incidents, 4
                // carparks and 9 markers in all, 9 - 3 - 4 = 2.
                numberOfGantries = markers.size() - numberOfIncidents - numberOfCarparks;
            }
        }

        // Camera markers are added to the map directly, not to a cluster manager or to markers, so
        // they are not part of any count in the Snackbars below.
        if (preferences.getBoolean("pref_cam", true)) {
            ArrayList<SparseArray<String>> redLightCameras = camera.loadRedlightCams();
            if (redLightCameras != null) {
                int rows = redLightCameras.size();
                for (int i = 0; i < rows; i++) {
                    // Columns 3 and 4 give the position and columns 1 and 2 the number and
                    // location text; no distance filter applies to cameras.
                    LatLng latLng = new LatLng(Double.parseDouble(redLightCameras.get(i).get(3)), Double.parseDouble(redLightCameras.get(i).get(4)));
                    map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                            .position(latLng)
                            .title("Redlight Camera #" + redLightCameras.get(i).get(1))
                            .snippet("Location: " + redLightCameras.get(i).get(2))
                            .anchor(0.5f, 0.5f)
                            .infoWindowAnchor(0.5f, 0.3f)
                            .alpha(alpha)
                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_file_maps_traffic)));
                }
            }

            ArrayList<SparseArray<String>> speedCameras = camera.loadSpeedCams();
            if (speedCameras != null) {
                int rows = speedCameras.size();
                for (int i = 0; i < rows; i++) {
                    LatLng latLng = new LatLng(Double.parseDouble(speedCameras.get(i).get(3)), Double.parseDouble(speedCameras.get(i).get(4)));
                    // Column 1 is parsed as an integer; numbers above 25 get the zone icon and
                    // title, so 30 gives "Police Speed Laser Camera Zone #30" and 7 gives "Speed
                    // Camera #7".
                    int cameraNumber = Integer.parseInt(speedCameras.get(i).get(1));
                    iconResId = (cameraNumber > 25) ? R.drawable.ic_file_image_camera_zone :
                            /* Speed camera */                   R.drawable.ic_file_image_camera;
                    String type = (cameraNumber > 25) ? "Police Speed Laser Camera Zone #" : "Speed Camera #";
                    map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                            .position(latLng)
                            .title(type + cameraNumber)
                            .snippet("Location: " + speedCameras.get(i).get(2))
                            .anchor(0.5f, 0.5f)
                            .infoWindowAnchor(0.5f, 0.3f)
                            .alpha(alpha)
                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(iconResId)));
                }
            }
        }

        // Only incidents and gantries are reported; carpark counts never appear in these messages.
        // Each count is made plural on its own, so 1 incident and 3 gantries give "1 traffic
        // incident and 3 ERP gantries near you."
        if (getLocation() != null) {
            if (numberOfIncidents != 0 && numberOfGantries != 0) {
                if (numberOfIncidents > 1 && numberOfGantries > 1) {
                    Snackbar.make(container, numberOfIncidents + " traffic incidents and " + numberOfGantries + " ERP gantries near you.", Snackbar.LENGTH_LONG).show();
                } else if (numberOfIncidents > 1) {
                    Snackbar.make(container, numberOfIncidents + " traffic incidents and " + numberOfGantries + " ERP gantry near you.", Snackbar.LENGTH_LONG).show();
                } else if (numberOfGantries > 1) {
                    Snackbar.make(container, numberOfIncidents + " traffic incident and " + numberOfGantries + " ERP gantries near you.", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(container, numberOfIncidents + " traffic incident and " + numberOfGantries + " ERP gantry near you.", Snackbar.LENGTH_LONG).show();
                }
            } else if (numberOfIncidents != 0) {
                if (numberOfIncidents > 1) {
                    Snackbar.make(container, numberOfIncidents + " traffic incidents near you.", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(container, numberOfIncidents + " traffic incident near you.", Snackbar.LENGTH_LONG).show();
                }
            } else if (numberOfGantries != 0) {
                if (numberOfGantries > 1) {
                    Snackbar.make(container, numberOfGantries + " ERP gantries near you.", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(container, numberOfGantries  + " ERP gantry near you.", Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(container, "No traffic incident and ERP gantry in operation near you.", Snackbar.LENGTH_LONG).show();
            }
        } else {
            // Location has not been acquired
            if (numberOfIncidents != 0 && numberOfGantries != 0) {
                // Without a location every row passed the radius checks with distance 0, so these
                // messages give totals and leave out "near you".
                Snackbar.make(container, "Traffic incidents: " + numberOfIncidents + ", ERP gantries: " + numberOfGantries, Snackbar.LENGTH_LONG).show();
            } else if (numberOfIncidents != 0) {
                Snackbar.make(container, "Traffic incidents: " + numberOfIncidents, Snackbar.LENGTH_LONG).show();
            } else if (numberOfGantries != 0) {
                Snackbar.make(container, "ERP gantries: " + numberOfGantries, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(container, "No traffic incident and ERP gantry in operation.", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads all petrol kiosks near the user with the use of map {@link MapMarker} and {@link com.google.maps.android.clustering.ClusterManager} objects.
     */
    public void loadPetrolKiosks() {
        // Read for petrol stations only when the store reports isUpdated; otherwise the count
        // stays 0.
        StationPrefs station = new StationPrefs(context);
        int totalNumberOfResults = 0;
        MapMarker newItem;

        // Empties the shared list and the petrol manager so the count below covers only this load.
        if (markers.size() != 0 || !petrolClusterManager.getAlgorithm().getItems().isEmpty()) {
            petrolClusterManager.clearItems();
            petrolClusterManager.cluster();
            markers.clear();
        }

        if (station.isUpdated()) {
            ArrayList<SparseArray<String>> kiosks = station.getPetrolStations();
            if (kiosks != null) {
                int j = kiosks.size();
                for (int i = 0; i < j; i++) {
                    // Columns 3 and 4 give the position; the distance is divided by 1000 and
                    // kiosks are kept when it is at most 3, or always when no location is set.
                    double latitude = Double.parseDouble(kiosks.get(i).get(3)),
                           longitude = Double.parseDouble(kiosks.get(i).get(4)),
                           distance = (getLocation() != null) ? GeoUtils.distance(getLocation().latitude, getLocation().longitude, latitude, longitude) / 1000 : 0;

                    if (distance <= 3) {
                        // Column 2 becomes the marker title and column 5 its snippet, while column
                        // 1 is matched against three brand names for the icon, with a fourth icon
                        // for every other value.
                        String petrolCompany = kiosks.get(i).get(2),
                               petrolLabel = kiosks.get(i).get(5);
                        int resId = (kiosks.get(i).get(1).equals("Caltex")) ? R.drawable.ic_file_caltex :
                                    (kiosks.get(i).get(1).equals("Esso"))   ? R.drawable.ic_file_esso :
                                    (kiosks.get(i).get(1).equals("Shell"))  ? R.drawable.ic_file_shell :
                                    /* SPC */                               R.drawable.ic_file_spc;
                        newItem = new MapMarker(latitude, longitude, petrolCompany, petrolLabel, resId);
                        petrolClusterManager.addItem(newItem);
                        petrolClusterManager.cluster();
                        markers.add(newItem);
                    }
                }

                // Equals the kiosks added, since markers was emptied at the start.
                totalNumberOfResults = markers.size();
            }
        }

        // With a location, more than one kiosk gives the plural message, one the singular and zero
        // the "No petrol kiosk" message; without one a resource string is shown.
        if (getLocation() != null) {
            if (totalNumberOfResults != 0) {
                if (totalNumberOfResults > 1) {
                    Snackbar.make(container, totalNumberOfResults + " petrol kiosks near you.", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(container, totalNumberOfResults + " petrol kiosk near you.", Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(container, "No petrol kiosk near you.", Snackbar.LENGTH_LONG).show();
            }
        } else {
            // Location has not been acquired
            Snackbar.make(container, R.string.show_kiosk, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shows carparks from CarparkStore within a radius that depends on the area, each with the
     * rate for today, and uses TrafficCache only to read the public holiday flag.
     */
    public void loadCarparks() {
        TrafficCache cache = new TrafficCache(context);
        CarparkStore park = new CarparkStore(context);
        String rate, saturdayRate, carparkName, sundayRate, dayType;
        boolean publicHoliday;
        float radius;
        int totalNumberOfResults;
        MapMarker newItem;

        // Empties the shared list and the carpark manager so the count below covers only this
        // load.
        if (markers.size() != 0 || !carparkClusterManager.getAlgorithm().getItems().isEmpty()) {
            carparkClusterManager.clearItems();
            carparkClusterManager.cluster();
            markers.clear();
        }

        // Get carpark public holiday status
        ArrayList<SparseArray<String>> cachedCarparks = cache.getCarparks();
        // The flag is read from column 8 of the first cached carpark row; a missing or empty cache
        // is treated as not a holiday, and only the text "true", in any case, gives true.
        if (cachedCarparks != null && cachedCarparks.size() != 0) {
            publicHoliday = Boolean.parseBoolean(cachedCarparks.get(0).get(8));
        } else {
            publicHoliday = false;
        }

        ArrayList<SparseArray<String>> carparks = park.loadCarparks();
        if (carparks != null) {
            int j = carparks.size();

            for (int i = 0; i < j; i++) {
                // Columns 4 and 5 give the position; the distance is divided by 1000 and is 0
                // without a location.
                double latitude       = Double.parseDouble(carparks.get(i).get(4)),
                       longitude      = Double.parseDouble(carparks.get(i).get(5)),
                       distance       = (getLocation() != null) ? GeoUtils.distance(getLocation().latitude, getLocation().longitude, latitude, longitude) / 1000 : 0;

                // An area containing "CBD" gives 0.5, one of the eight listed areas gives 1, and
                // any other or a null area gives 3; for example "Novena" gives 1.
                radius = ((getArea() != null)) ?
                        ((getArea().contains("CBD")) ? 0.5f :
                        (getArea().equals("Kallang") || getArea().equals("Tanglin") || getArea().equals("Bukit Merah") ||
                            getArea().equals("Outram") || getArea().equals("Novena") || getArea().equals("Marina South") ||
                            getArea().equals("Straits View") || getArea().equals("Marina East")) ? 1 : 3) : 3;

                if (distance <= radius) {
                    // Column 9 is parsed as a boolean and passed to getDayType; only the results
                    // "wdays", "sat" and "sun_ph" are matched below, ignoring case.
                    dayType           = CanSenseUtils.getDayType(Boolean.parseBoolean(carparks.get(i).get(9)));
                    carparkName       = carparks.get(i).get(2);
                    rate              = carparks.get(i).get(10);
                    saturdayRate      = carparks.get(i).get(11);
                    sundayRate        = carparks.get(i).get(12);
                    // On a public holiday the Sunday rate from column 12 is used; otherwise
                    // weekdays use column 10, Saturdays column 11 and "sun_ph" column 12, and any
                    // other day type leaves rate null, which the string concatenation below shows
                    // as the text "null".
                    rate              = (publicHoliday) ? sundayRate : (dayType.equalsIgnoreCase("wdays")) ? rate :
                                        (dayType.equalsIgnoreCase("sat")) ? saturdayRate : (dayType.equalsIgnoreCase("sun_ph")) ? sundayRate : null;
                    newItem = new MapMarker(latitude, longitude, carparkName, "Today's parking rates: \n" + rate,
                            R.drawable.ic_file_maps_local_parking);
                    carparkClusterManager.addItem(newItem);
                    carparkClusterManager.cluster();
                    markers.add(newItem);
                }
            }

            // Equals the carparks added, since markers was emptied at the start.
            totalNumberOfResults = markers.size();
        } else {
            totalNumberOfResults = 0;
        }

        // With a location, more than one carpark gives the plural message, one the singular and
        // zero the "No carpark" message; without one a resource string is shown.
        if (getLocation() != null) {
            if (totalNumberOfResults != 0) {
                if (totalNumberOfResults > 1) {
                    Snackbar.make(container, totalNumberOfResults + " carparks near you.", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(container, totalNumberOfResults + " carpark near you.", Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(container, "No carpark near you.", Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(container, R.string.show_carpark, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shows every traffic camera image as a clustered marker and draws congestion as a heatmap
     * built from speed band segments; neither part uses a distance filter or the location.
     */
    public void loadTrafficCameras() {
        TrafficImageStore image = new TrafficImageStore(context);
        SpeedBandPrefs sb = new SpeedBandPrefs(context);
        String imageUrl, imageLabel;
        LatLng newPoint;
        int totalImageResults, totalCongestionPoints;
        MapMarker newMarker;

        // Empties the shared list and the camera manager so the image count covers only this load.
        if (markers.size() != 0 || !cameraClusterManager.getAlgorithm().getItems().isEmpty()) {
            cameraClusterManager.clearItems();
            cameraClusterManager.cluster();
            markers.clear();
        }

        // A non-empty point list marks an earlier heatmap; removing it and clearing the points
        // keeps the old overlay and its points out of the new one.
        if (congestionPoints.size() != 0) {
            clearCongestion();
            congestionPoints.clear();
        }

        ArrayList<SparseArray<String>> images = image.loadImages();
        if (images != null) {
            int rows = images.size();
            for (int i = 0; i < rows; i++) {
                // Column 5 is passed as the marker's title argument and column 2 as its snippet
                // argument, with columns 3 and 4 giving the position.
                imageUrl = images.get(i).get(5);
                imageLabel = images.get(i).get(2);
                newMarker = new MapMarker(Double.parseDouble(images.get(i).get(3)), Double.parseDouble(images.get(i).get(4)),
                        imageUrl, imageLabel, R.drawable.ic_file_videocam);
                cameraClusterManager.addItem(newMarker);
                cameraClusterManager.cluster();
                markers.add(newMarker);
            }

            // Equals the images added, since markers was emptied at the start.
            totalImageResults = markers.size();
        } else {
            totalImageResults = 0;
        }

        // Speed bands are read only when SpeedBandPrefs reports isUpdated; otherwise no heatmap is
        // drawn and its count is 0.
        if (sb.isUpdated()) {
            ArrayList<SparseArray<String>> speedBands = sb.getSpeedBands();
            if (speedBands != null) {
                int rows = speedBands.size();
                for (int i = 0; i < rows; i++) {
                    double sLatitude    = Double.parseDouble(speedBands.get(i).get(3)),
                            sLongitude  = Double.parseDouble(speedBands.get(i).get(4)),
                            eLatitude   = Double.parseDouble(speedBands.get(i).get(5)),
                            eLongitude  = Double.parseDouble(speedBands.get(i).get(6));
                    // Each segment becomes one point midway between its start (columns 3 and 4)
                    // and end (columns 5 and 6), so the heatmap has one point per road segment.
                    newPoint = GeoUtils.midpoint(sLatitude, sLongitude, eLatitude, eLongitude);
                    congestionPoints.add(newPoint);
                }

                // Reported as the number of congested road links or segments in the Snackbar
                // below.
                totalCongestionPoints = congestionPoints.size();
                // Uses the gradient from MapConstants with a radius of 12, and a lower opacity in
                // compact mode.
                com.google.maps.android.heatmaps.HeatmapTileProvider providerToLayer = new com.google.maps.android.heatmaps.HeatmapTileProvider.Builder()
                        .data(congestionPoints)
                        .gradient(MapConstants.heatGradient)
                        .opacity((isCompact()) ? 0.5 : 0.7)
                        .radius(12)
                        .build();
                congestionOverlay = map.addTileOverlay(new com.google.android.gms.maps.model.TileOverlayOptions().tileProvider(providerToLayer));
                // Clearing the tile cache makes the map request fresh tiles from the new provider
                // instead of reusing cached ones.
                congestionOverlay.clearTileCache();
            } else {
                totalCongestionPoints = 0;
            }
        } else {
            totalCongestionPoints = 0;
        }

        // A Snackbar is shown only when at least one count is non-zero; with no images and no
        // congestion points no message appears.
        if (totalImageResults != 0 && totalCongestionPoints != 0) {
            Snackbar.make(container, "Congested road links: " + totalCongestionPoints + ", traffic camera images: " + totalImageResults, Snackbar.LENGTH_LONG).show();
        } else if (totalImageResults != 0) {
            Snackbar.make(container, "Traffic camera images: " + totalImageResults, Snackbar.LENGTH_LONG).show();
        } else if (totalCongestionPoints != 0) {
            Snackbar.make(container, "Congested road segments: " + totalCongestionPoints, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The null check lets this run before any heatmap was ever added; congestionPoints is left as
     * it is, so loadTrafficCameras clears it separately.
     */
    public void clearCongestion() {
        if (congestionOverlay != null) congestionOverlay.remove();
    }

    /**
     * Puts every taxi position from TaxiPrefs on the taxi cluster manager, with no distance filter
     * and no location check, and reports how many were placed.
     */
    public void loadTaxis() {
        TaxiPrefs taxi = new TaxiPrefs(context);
        int totalNumberOfResults;
        MapMarker newItem;

        // Empties the shared list and the taxi manager so the count below covers only this load.
        if (markers.size() != 0 || !taxiClusterManager.getAlgorithm().getItems().isEmpty()) {
            taxiClusterManager.clearItems();
            taxiClusterManager.cluster();
            markers.clear();
        }

        if (taxi.isUpdated()) {
            ArrayList<SparseArray<String>> taxis = taxi.getTaxiLocations();
            if (taxis != null) {
                int rows = taxis.size();
                for (int i = 0; i < rows; i++) {
                    // Columns 2 and 3 give the position and column 1 the number shown in the
                    // label.
                    double latitude = Double.parseDouble(taxis.get(i).get(2)),
                           longitude = Double.parseDouble(taxis.get(i).get(3));
                    String label = "Taxi #" + taxis.get(i).get(1);
                    newItem = new MapMarker(latitude, longitude, label, "Available for hire.", R.drawable.ic_file_local_taxi);
                    taxiClusterManager.addItem(newItem);
                    taxiClusterManager.cluster();
                    markers.add(newItem);
                }

                totalNumberOfResults = markers.size();
            } else {
                totalNumberOfResults = 0;
            }
        } else {
            totalNumberOfResults = 0;
        }

        // More than one taxi gives the plural message, one the singular and zero "No taxi near
        // you."; the same messages appear whether or not a location is set.
        if (totalNumberOfResults != 0) {
            if (totalNumberOfResults > 1) {
                Snackbar.make(container, totalNumberOfResults + " taxis near you.", Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(container, totalNumberOfResults + " taxi near you.", Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(container, "No taxi near you.", Snackbar.LENGTH_LONG).show();
        }
    }
}
