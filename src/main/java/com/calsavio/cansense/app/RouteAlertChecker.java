package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Speaks alerts for roadworks, ERP gantries and cameras near the route. For each kind it keeps the
 * index and last measured distance of the item it last announced, so later calls can tell a new
 * item from one already spoken.
 */
public class RouteAlertChecker {

	private Context context;

	/*
	 * Coordinates for location, destination and waypoint (if any).
	 */
	private Coordinate currentLocation, destination, waypoint;

	/*
	 * Position of the current location.
	 */
	private LatLng position;

	/*
	 * whether is on navigation route
	 */
	private boolean navigating;

	/*
	 * index and distance for checking roadworks/incidents. No incident is tracked at first.
	 */
	private int roadworkIndex = -1;
	/**
	 * Distance to the tracked roadwork, measured on the last check. It starts at 0, so the first
	 * incident found in the region always passes the greater-than test.
	 */
	private long roadworkDistance;

	/*
	 * ERP indexes and distance.
	 */
	private int erpIndex;
	/**
	 * Distance to the tracked gantry from the last check. It is reset to 0, with erpIndex set to
	 * -1, once the car moves away from that gantry.
	 */
	private long erpDistance;

	/*
	 * Redlight camera indexes and distance.
	 */
	private int redLightIndex;
	private long redLightDistance;

	/*
	 * Speed camera indexes and distance.
	 */
	private int speedCameraIndex;
	private long speedCameraDistance;

	/**
	 * Only the context is kept. The caches and preference helpers are built again from it on every
	 * checkAlerts call, so each call reads the current stored data.
	 */
	public RouteAlertChecker(Context c) {
		context = c;
	}

	/*
	 * Expands road abbreviations and adjusts spellings for speech.
	 */
	private String expandAbbreviations(String intersection) {
		// Patterns match anywhere inside words, not only whole words, and run in order, so each
		// one sees the output of the earlier ones. "U/P" and "F/O" are expanded before "/" is
		// replaced, so they are spoken as words rather than as an intersection.
		String expanded = intersection
				.replaceAll("Rd", "Road").replaceAll("Dr", "Drive")
				.replaceAll("Ave ", "Avenue ").replaceAll("U/P", "Underpass")
				.replaceAll("F/O", "Flyover").replaceAll("Lor ", "Lorong ")
				.replaceAll("AMK", "Ang Mo Kio")
				.replaceAll("Tuas", "Twous").replaceAll("Tampines", "Tampinice")
				.replaceAll("Changi", "Chanyi")
				.replaceAll("Macpherson", "Macpher son")
				.replaceAll("Chu", "Choo").replaceAll("Choa", "Chua")
				.replaceAll("Toh", "Tow").replaceAll("Clementi", "Cle menti")
				.replaceAll("Balestier", "Ba lestier")
				.replaceAll("Geylang", "Gaylang").replaceAll("Bahru", "Bah roo")
				.replaceAll("Ulu", "Woo loo").replaceAll("Bishan", "Bi shan")
				.replaceAll("Geylang", "Gaylang")
				.replaceAll("Hougang", "Hou gang")
				.replaceAll("Sengkang", "Seng kang")
				.replaceAll("Sungei", "Soongai").replaceAll("Toa", "Twa")
				.replaceAll("Kadut", "Kadot").replaceAll("Yishun", "Yisoon")
				.replaceAll("Bukit", "Bookit").replaceAll("Kechil", "Ke chil")
				.replaceAll("/", " and intersection of ")
				.replaceAll("Whye", "Why").replaceAll("Guan", "Gwan")
				.replaceAll("Serangoon", "Se rangoon");
		return expanded;
	}
	
	public Coordinate getCurrentLocation() {
		return currentLocation;
	}

	/*
	 * Announces roadworks/incidents, ERP gantries and cameras that lie
	 * within the route region.
	 */
	public void checkAlerts(SpeechHelper speech) {

		// Container for cams and incidents info.
		TrafficCache trafficCache = new TrafficCache(context);
		CameraStore camStore = new CameraStore(context);
		SharedPreferences alertPref = PreferenceManager.getDefaultSharedPreferences(context);
		RegionPrefs regionPrefs = new RegionPrefs(context);
		SessionPrefs sessionPrefs = new SessionPrefs(context);
		
		/* Region covering the route. */
		Region routeRegion = regionPrefs.buildRegionList(getCurrentLocation(), 
															getDestination(), getWaypoint()).get(0);

		/*
		 * ============================ Roadworks ============================
		 */
		
		ArrayList<SparseArray<String>> incidents = trafficCache.getIncidents();

		// getIncidents may return null, which skips this section. Entry fields: 1 type, 2 road
		// name, 3 latitude, 4 longitude.
		if (incidents != null) {
			// Store size to iterate only once.
			int size = incidents.size();

			/* 
			 * Whether the current incident is a roadwork excluded from audio.
			 */
			boolean excludedRoadwork;
			
			// Check for roadworks and incidents along route if any.
			for (int i = 0; i < size; i++) {

				/*
				 * Skip roadworks when pref_exaud_roadworks is set, but include other incidents.
				 */
				excludedRoadwork = alertPref.getBoolean("pref_exaud_roadworks", false) &&
						incidents.get(i).get(1).equalsIgnoreCase("Roadwork");
				
				// The preference is read again for every incident. Only "Roadwork" entries are
				// dropped, compared ignoring case.
				if (!excludedRoadwork){
					double incidentLat, incidentLng;
					incidentLat = Double.parseDouble(incidents.get(i).get(3));
					incidentLng = Double.parseDouble(incidents.get(i).get(4));

					// Coordinate for checking whether is inside region.
					Coordinate incidentCoor = new Coordinate(
							String.valueOf(incidentLat) + ", "
									+ String.valueOf(incidentLng));

					if (GeoUtils.isInRegion(routeRegion, incidentCoor)) {

						// getPosition() must be set before checkAlerts once any item lies in the
						// region; otherwise reading latitude throws.
						long distToRoadwork = GeoUtils.distanceBetween(
								getPosition().latitude, getPosition().longitude,
								incidentLat, incidentLng);

						// The tracked incident is not repeated: its distance is only re-recorded
						// below, whether the car nears it or passes it. Only another incident
						// farther than that distance is announced and becomes tracked. For
						// example, with the tracked incident at 600 m, one at 900 m is spoken and
						// one at 500 m is not.
						if (i != roadworkIndex && distToRoadwork > roadworkDistance) {

							String roadName = incidents.get(i).get(2);
							
							speech.speak("In " + distToRoadwork + " meters.");
							speech.speak(expandAbbreviations(roadName));

							// This is a list position, so it refers to the same incident on the
							// next call only if the cache keeps its order.
							roadworkIndex = i;
						}

						// This runs after the announcement, so an incident just spoken records its
						// distance in the same pass.
						if (i == roadworkIndex) {
							roadworkDistance = distToRoadwork;
						}
					}
				}
			}

		}

		/*
		 * ============================ ERP ============================
		 */

		// Check preference for ERP
		boolean erpPref = alertPref.getBoolean("pref_erp", true);

		// ERP alerts are on unless pref_erp has been set to false.
		if (erpPref) {

			ArrayList<SparseArray<String>> erpRates = trafficCache.getErpRates();

			ArrayList<SparseArray<String>> applicableErps = new ArrayList<SparseArray<String>>();

			if (erpRates != null) {

				if (applicableErps.size() != 0) {
					applicableErps.clear();
				}

				// Store size for iteration.
				int size = erpRates.size();

				// Fields: 1 gantry number, 3 rate text, 4 latitude, 5 longitude, 7 on-route flag
				// as "true" or "false".
				for (int i = 0; i < size; i++) {

					// Skip gantries whose current rate is $0.00.
					boolean isWholeDayErp = erpRates.get(i).get(3).equals("$0.00");
					if (!isWholeDayErp) {

						// Check if on route.
						boolean onNavigationRoute = isNavigating()
								&& Boolean.parseBoolean(erpRates.get(i).get(7));

						// Check if neutral.
						boolean isNeutral = !isNavigating();

						// While navigating, only gantries flagged on-route are checked. With
						// navigation off, every gantry is checked whatever field 7 holds.
						if (onNavigationRoute || isNeutral) {

							double lat, lng;

							lat = Double.parseDouble(erpRates.get(i).get(4));
							lng = Double.parseDouble(erpRates.get(i).get(5));

							Coordinate erpCoor = new Coordinate(String.valueOf(lat)
									+ ", " + String.valueOf(lng));

							// Unlike the other sections, erpIndex holds the gantry number, not a
							// list position.
							int erpNumber = Integer.parseInt(erpRates.get(i).get(1));
							
							// If either on route or neutral, check if near region.
							if (GeoUtils.isInRegion(routeRegion, erpCoor)) {

								String rate = null;

								// Rate text not listed here is spoken as it is written.
								if (erpRates.get(i).get(3).equals("$0.50")) {
									rate = "Current rate is fifty cents.";
								} else if (erpRates.get(i).get(3).equals("$1.00")) {
									rate = "Current rate is one dollar.";
								}else if (erpRates.get(i).get(3).equals("$1.50")) {
									rate = "Current rate is one dollar and fifty cents.";
								} else if (erpRates.get(i).get(3).equals("$2.00")) {
									rate = "Current rate is two dollars.";
								}else if (erpRates.get(i).get(3).equals("$2.30")) {
									rate = "Current rate is two dollars and thirty cents.";
								}else if (erpRates.get(i).get(3).equals("$2.50")) {
									rate = "Current rate is two dollars and fifty cents.";
								} else if (erpRates.get(i).get(3).equals("$3.00")) {
									rate = "Current rate is three dollars.";
								}else if (erpRates.get(i).get(3).equals("$3.50")) {
									rate = "Current rate is three dollars and fifty cents.";
								} else if (erpRates.get(i).get(3).equals("$4.00")) {
									rate = "Current rate is four dollars.";
								}else if (erpRates.get(i).get(3).equals("$5.00")) {
									rate = "Current rate is five dollars.";
								} else if (erpRates.get(i).get(3).equals("$6.00")) {
									rate = "Current rate is six dollars.";
								} else {
									rate = "Current rate is " + erpRates.get(i).get(3) + ".";
								}

								long distToErp = GeoUtils.distanceBetween(
										getPosition().latitude, getPosition().longitude, lat, lng);

								// Keys are 1 gantry number, 2 distance and 3 spoken rate. The
								// distance is stored as text and parsed back when the nearest
								// gantry is chosen.
								SparseArray<String> cache = new SparseArray<String>();
								cache.put(1, String.valueOf(erpNumber));
								cache.put(2, String.valueOf(distToErp));
								cache.put(3, rate);

								applicableErps.add(cache);

							} else if (erpNumber == erpIndex) {
								long distToErp = GeoUtils.distanceBetween(
										getPosition().latitude, getPosition().longitude, lat, lng);
								// This gantry is the tracked one but lies outside the region. Once
								// it is farther than last recorded, it counts as passed: the
								// near-ERP flag is cleared and the tracking is reset, so the next
								// gantry will be announced.
								long diffInDistance = distToErp - erpDistance;

								if (diffInDistance > 0) {
									sessionPrefs.setNearErp(false);
									erpIndex = -1;
									erpDistance = 0;
								}
							}
						}
					}
				}

				if (applicableErps.size() != 0) {

					long nearestErpDistance = 0;
					int nearestErpNumber = -1;
					String nearestErpRate = null;

					// The nearest gantry wins. On equal distances the earlier entry is kept.
					for (int i = 0; i < applicableErps.size(); i++) {

						// ERP number, distance and rate of this gantry.
						int gantryNumber = Integer.parseInt(applicableErps.get(i).get(1));
						long distToErp = Long.parseLong(applicableErps.get(i).get(2));
						String rateToErp = applicableErps.get(i).get(3);

						// The first gantry starts as the nearest; later ones
						// replace it only when strictly closer.
						if (i == 0) {

							nearestErpDistance = distToErp;
							nearestErpNumber = gantryNumber;
							nearestErpRate = rateToErp;

						} else {
							if (distToErp < nearestErpDistance) {
								nearestErpDistance = distToErp;
								nearestErpNumber = gantryNumber;
								nearestErpRate = rateToErp;
							}
						}
					}

					// Check if erp is already being told: the tracked gantry is not repeated.
					if (nearestErpNumber != erpIndex && nearestErpDistance > erpDistance) {

						// After a reset erpDistance is 0, so any gantry more than 0 m away is
						// announced.
						speech.speak("E R P gantry ahead in "
								+ String.valueOf(nearestErpDistance)
								+ " meters.");
						speech.speak(nearestErpRate);

						// The reminder is spoken only when the drawn value is 6 or more.
						boolean drivingReminder = CanSenseUtils.randomInRange(1, 6) > 5;

						if (drivingReminder) {
							speech.speak("You may want to check your cash card.");
						}

						sessionPrefs.setNearErp(true);
						erpIndex = nearestErpNumber;
					}

					// Right after an announcement erpIndex equals this gantry, so its distance is
					// recorded in the same call.
					if (nearestErpNumber == erpIndex) {
						erpDistance = nearestErpDistance;
					}
				}

			}

		}

		/*
		 * ============================ Cameras ============================
		 */

		// Check preference for camera.
		boolean camPref = alertPref.getBoolean("pref_cam", true);

		// Camera alerts are on unless pref_cam has been set to false.
		if (camPref) {
			/*
			 * ================================= Red Light Camera
			 * =================================
			 */

			ArrayList<SparseArray<String>> rcams = camStore.loadRedlightCams();

			// Red light cameras are announced only while navigation is off. Fields: 3 latitude, 4
			// longitude.
			if (rcams != null) {

				// If on route, do not advice on red light camera.
				if (!isNavigating()) {

					// Store size for iteration.
					int size = rcams.size();

					// Check for red light cam along route if any.
					for (int i = 0; i < size; i++) {

						double camLat, camLng;

						camLat = Double.parseDouble(rcams.get(i).get(3));
						camLng = Double.parseDouble(rcams.get(i).get(4));

						// Coordinate for checking whether is
						// inside region.
						Coordinate redCamCoor = new Coordinate(
								String.valueOf(camLat) + ", "
										+ String.valueOf(camLng));

						if (GeoUtils.isInRegion(routeRegion, redCamCoor)) {

							long distToRedlightCam = GeoUtils.distanceBetween(
									getPosition().latitude, getPosition().longitude,
									camLat, camLng);

							if (distToRedlightCam > redLightDistance) {

								// A camera must lie more than 150 m beyond the last recorded
								// distance. For example, with the last distance at 300 m, a camera
								// at 420 m (a difference of 120) stays silent and one at 460 m is
								// spoken. With none recorded yet, any camera is spoken.
								long minimumGap = 150;

								long diffInDistance = distToRedlightCam
										- redLightDistance;

								if (diffInDistance > minimumGap || redLightDistance == 0) {

									speech.speak("Red light camera ahead in "
											+ String.valueOf(distToRedlightCam)
											+ " meters.");

									redLightIndex = i;
								}
							}

							// This is a list position, so it tracks the same camera only if the
							// stored order stays the same.
							if (i == redLightIndex) {
								redLightDistance = distToRedlightCam;
							}
						}

					}
				}
			}

			/*
			 * ================================= Speed Camera
			 * =================================
			 */

			ArrayList<SparseArray<String>> scams = camStore.loadSpeedCams();

			if (scams != null) {

				// Store size for iteration.
				int size = scams.size();

				// Check for speed cam along route if any.
				for (int i = 0; i < size; i++) {

					// Check if on route.
					boolean onNavigationCameraRoute = isNavigating() && Boolean.parseBoolean(scams.get(i).get(5));

					// Check if neutral.
					boolean onNeutralRoute = !isNavigating() &&  !Boolean.parseBoolean(scams.get(i).get(5));

					// Field 5 splits the cameras. While navigating only those flagged true are
					// checked; with navigation off only those flagged false, so the two sets never
					// overlap.
					if (onNavigationCameraRoute || onNeutralRoute) {

						double camLat, camLng;

						camLat = Double.parseDouble(scams.get(i).get(3));
						camLng = Double.parseDouble(scams.get(i).get(4));

						// Coordinate for checking whether is
						// inside region.
						Coordinate speedCamCoor = new Coordinate(
								String.valueOf(camLat) + ", "
										+ String.valueOf(camLng));

						// If inside region, check if near cam.
						if (GeoUtils.isInRegion(routeRegion, speedCamCoor)) {

							long distToSpeedCam = GeoUtils.distanceBetween(
									getPosition().latitude, getPosition().longitude,
									camLat, camLng);

							if (distToSpeedCam > speedCameraDistance) {

								// Same rule as for red light cameras, with a 100 m margin. For
								// example, 250 m then 330 m stays silent (difference 80).
								long minimumGap = 100;

								long diffInDistance = distToSpeedCam - speedCameraDistance;

								if (diffInDistance > minimumGap || speedCameraDistance == 0) {

									String distanceText = String.valueOf(distToSpeedCam);
									String speedLimit = scams.get(i).get(6);
								
									// Field 1 must be numeric or parseInt throws. Numbers above 25
									// are spoken as a traffic police camera zone.
									int cameraZone = Integer.parseInt(scams.get(i).get(1));
								
									final String trafficCameraPolice = 
																	"Traffic police camera zone ahead in " + distanceText + " meters.";
								
									final String speedCamera = 
																"Speed camera ahead in " + distanceText + " meters.";
									
									speech.speak((cameraZone > 25) ? trafficCameraPolice : speedCamera);
									speech.speak("Speed limit is " + speedLimit + " km/h.");
									speedCameraIndex = i;
								}
							}

							if (i == speedCameraIndex) {
								speedCameraDistance = distToSpeedCam;
							}
						}

					}
				}
			}
		}

	}

	public void setCurrentLocation(Coordinate co) {
		this.currentLocation = co;
	}
	
	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setNavigating(boolean navigating) {
		this.navigating = navigating;
	}
	
	public Coordinate getDestination() {
		return destination;
	}

	public void setDestination(Coordinate destination) {
		this.destination = destination;
	}

	public Coordinate getWaypoint() {
		return waypoint;
	}

	public void setWaypoint(Coordinate waypoint) {
		this.waypoint = waypoint;
	}

	public LatLng getPosition() {
		return position;
	}

	public boolean isNavigating() {
		return navigating;
	}


}
