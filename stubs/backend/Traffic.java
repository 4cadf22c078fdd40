/*
 * Part of the stand-in for the app's backend server (see BackendServer): the map's static data
 * (regions, cameras, stations, carparks) and live data (incidents, carpark lots, ERP rates,
 * traffic camera images, speed bands, pump prices, bus arrivals), reshaped from data.json and
 * worked out for the time of the request.
 */
package backend;

import com.calsavio.cansense.app.GeoUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class Traffic {
    /** Bits of the traffic reply's "map": the static stores a token has not fetched since the data changed. */
    static final int CARPARKS = 1;
    static final int STATIONS = 2;
    static final int CAMERAS = 4;
    static final int REGIONS = 8;

    private final BackendServer server;
    private final JSONObject data;

    Traffic(BackendServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    private JSONArray list(String key) throws JSONException {
        return data.getJSONArray(key);
    }

    private static JSONObject denied() throws JSONException {
        return BackendServer.error("Token error! Please log in");
    }

    /** A static store's reply; the token now holds that store at the current version. */
    private JSONObject fetched(BackendServer.Call call, int bit) throws JSONException {
        server.held.merge(call.token, bit, (a, b) -> a | b);
        return BackendServer.ok().put("version", server.version());
    }

    Object regions(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return denied();
        }
        JSONArray features = new JSONArray();
        for (int i = 0; i < list("regions").length(); i++) {
            JSONObject region = list("regions").getJSONObject(i);
            features.put(new JSONObject().put("type", "Feature")
                    .put("properties", new JSONObject().put("class", region.getString("class"))
                            .put("name", region.getString("name")).put("section", region.getString("section")))
                    .put("geometry", new JSONObject().put("type", "Polygon")
                            .put("coordinates", new JSONArray().put(region.getJSONArray("ring")))));
        }
        return fetched(call, REGIONS).put("sip", new JSONObject().put("type", "FeatureCollection").put("features", features));
    }

    Object cameras(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return denied();
        }
        JSONArray redlight = new JSONArray();
        for (int i = 0; i < list("redlightCameras").length(); i++) {
            JSONObject cam = list("redlightCameras").getJSONObject(i);
            redlight.put(place(cam).put("cameraID", cam.get("id")).put("location", cam.getString("location")));
        }
        JSONArray speed = new JSONArray();
        for (int i = 0; i < list("speedCameras").length(); i++) {
            JSONObject cam = list("speedCameras").getJSONObject(i);
            speed.put(place(cam).put("cameraID", cam.get("id")).put("location", cam.getString("location"))
                    .put("hw", String.valueOf(cam.getBoolean("hw"))).put("lmt", cam.getInt("limit")));
        }
        return fetched(call, CAMERAS).put("rlc", redlight).put("fmsc", speed);
    }

    Object stations(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return denied();
        }
        JSONArray trains = new JSONArray();
        for (int i = 0; i < list("trainStations").length(); i++) {
            JSONObject stn = list("trainStations").getJSONObject(i);
            trains.put(place(stn).put("stationID", stn.getString("id")).put("name", stn.getString("name"))
                    .put("line", stn.getString("line")));
        }
        JSONArray stops = new JSONArray();
        for (int i = 0; i < list("busStops").length(); i++) {
            JSONObject stop = list("busStops").getJSONObject(i);
            stops.put(place(stop).put("stopID", stop.getString("code")).put("name", stop.getString("road"))
                    .put("desc", stop.getString("name")).put("area", stop.getString("area")));
        }
        return fetched(call, STATIONS).put("sims", trains).put("sips", list("petrolStations")).put("sibs", stops);
    }

    Object carparks(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return denied();
        }
        JSONArray carparks = new JSONArray();
        for (int i = 0; i < list("carparks").length(); i++) {
            carparks.put(carpark(list("carparks").getJSONObject(i)));
        }
        return fetched(call, CARPARKS).put("sicp", carparks);
    }

    private static JSONObject carpark(JSONObject cp) throws JSONException {
        JSONObject row = place(cp).put("carparkID", cp.getString("id")).put("lots", cp.getInt("capacity"));
        for (String key : new String[]{"name", "cat", "addr", "wdays", "sat", "sun_ph"}) {
            row.put(key, cp.getString(key));
        }
        return row.put("free", String.valueOf(cp.getBoolean("free"))).put("special", String.valueOf(cp.getBoolean("special")));
    }

    /** Only congested links (speed band 2 or lower) are sent; each becomes a heat point. */
    Object speedBands(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return denied();
        }
        JSONArray congested = new JSONArray();
        for (int i = 0; i < list("speedBands").length(); i++) {
            JSONObject band = list("speedBands").getJSONObject(i);
            if (band.getInt("band") <= 2) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"name", "category", "startLat", "startLng", "endLat", "endLng"}) {
                    row.put(key, band.get(key));
                }
                congested.put(row);
            }
        }
        return BackendServer.ok().put("tsb", congested);
    }

    /** The live data, as of now. */
    Object traffic(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return denied();
        }
        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        JSONObject reply = BackendServer.ok().put("lt", 0).put("slt", 0);
        for (int i = 1; i <= 5; i++) {
            reply.put("mf" + i, 0);
        }
        JSONArray incidents = new JSONArray();
        for (int i = 0; i < list("incidents").length(); i++) {
            JSONObject incident = list("incidents").getJSONObject(i);
            String reported = incident.getString("reported");
            int elapsed = (minuteOfDay - minutes(reported) + 1440) % 1440;
            Calendar at = (Calendar) now.clone();
            at.add(Calendar.MINUTE, -elapsed);
            incidents.put(place(incident).put("type", incident.getString("type"))
                    .put("msg", String.format(Locale.US, "(%d/%d)%s %s", at.get(Calendar.DAY_OF_MONTH),
                            at.get(Calendar.MONTH) + 1, reported, incident.getString("msg")))
                    .put("time_elapse", elapsed));
        }
        JSONArray lots = new JSONArray();
        int day = now.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < list("carparks").length(); i++) {
            JSONObject cp = list("carparks").getJSONObject(i);
            String rates = day == Calendar.SUNDAY ? cp.getString("sun_ph")
                    : day == Calendar.SATURDAY || (day == Calendar.FRIDAY && cp.getBoolean("special")) ? cp.getString("sat") : cp.getString("wdays");
            lots.put(place(cp).put("carparkID", cp.getString("id")).put("area", cp.getString("cat").split(";")[0])
                    .put("development", cp.getString("name")).put("lots", availableLots(cp.getInt("capacity"), minuteOfDay))
                    .put("rates", rates).put("ph", "false"));
        }
        JSONArray images = new JSONArray();
        for (int i = 0; i < list("trafficCameras").length(); i++) {
            JSONObject cam = list("trafficCameras").getJSONObject(i);
            images.put(place(cam).put("trafficCamID", cam.getString("id"))
                    .put("link", server.origin() + "/camera/" + cam.getString("id"))
                    .put("time", BackendServer.today("dd/MM/yyyy HH:mm")));
        }
        int version = server.version();
        int missing = (CARPARKS | STATIONS | CAMERAS | REGIONS) & ~server.held.getOrDefault(String.valueOf(call.token), 0);
        return reply.put("tin", incidents).put("cpa", lots).put("erp", gantries(now)).put("diti", images)
                .put("sifp", prices()).put("version", version).put("map", missing).put("draw", true);
    }

    /** Occupancy follows the day: nearly empty at night, fullest at 13:00. */
    static int availableLots(int capacity, int minuteOfDay) {
        double fromNoon = Math.abs(minuteOfDay - 780) / 780.0;
        return (int) Math.round(capacity * (0.02 + 0.9 * fromNoon));
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Every gantry with the rate it charges at the given time; ERP charges Monday to Friday. */
    private JSONArray gantries(Calendar at) throws JSONException {
        JSONArray rows = new JSONArray();
        int day = at.get(Calendar.DAY_OF_WEEK);
        boolean weekday = day != Calendar.SATURDAY && day != Calendar.SUNDAY;
        int minute = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
        for (int i = 0; i < list("gantries").length(); i++) {
            JSONObject gantry = list("gantries").getJSONObject(i);
            String price = "$0.00";
            String time = "";
            JSONArray rates = gantry.getJSONArray("rates");
            for (int r = 0; weekday && r < rates.length(); r++) {
                JSONObject rate = rates.getJSONObject(r);
                if (minute >= minutes(rate.getString("from")) && minute < minutes(rate.getString("to"))) {
                    price = rate.getString("price");
                    time = rate.getString("from") + "-" + rate.getString("to");
                }
            }
            rows.put(place(gantry).put("gantryID", gantry.getInt("id")).put("name", gantry.getString("name"))
                    .put("price", price).put("time", time).put("hw", String.valueOf(gantry.getBoolean("hw"))));
        }
        return rows;
    }

    private JSONArray prices() throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < list("fuelPrices").length(); i++) {
            JSONObject price = list("fuelPrices").getJSONObject(i);
            String fuel = price.getString("fuel");
            rows.put(new JSONObject().put("pump", price.getString("pump")).put("fuel", fuel)
                    .put("type", fuel.startsWith("Diesel") ? "diesel" : "petrol").put("price", price.getDouble("price")));
        }
        return rows;
    }

    /** The mean pump price of petrol, for the trip's fuel cost. */
    double meanPetrolPrice() throws JSONException {
        JSONArray rows = prices();
        double sum = 0;
        int count = 0;
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("type").equals("petrol")) {
                sum += rows.getJSONObject(i).getDouble("price");
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    Object fuelPrices(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return denied();
        }
        return BackendServer.ok().put("sifp", prices());
    }

    /** The ERP rates at the time the user picked, "d/M/yyyy H:m". */
    Object erpRatesAt(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return denied();
        }
        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy H:m", Locale.US);
        format.setLenient(false);
        Calendar at = Calendar.getInstance();
        try {
            at.setTime(format.parse(call.get("time")));
        } catch (ParseException e) {
            return BackendServer.error("Invalid time");
        }
        return new JSONObject().put("error", false).put("erprates", gantries(at));
    }

    /** Carparks within 2 km of the user's position; 601 when there are none. */
    Object carparksNear(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return denied();
        }
        double lat = Double.parseDouble(call.get("lat"));
        double lng = Double.parseDouble(call.get("lng"));
        JSONArray near = new JSONArray();
        for (int i = 0; i < list("carparks").length(); i++) {
            JSONObject cp = list("carparks").getJSONObject(i);
            if (GeoUtils.distance(lat, lng, cp.getDouble("lat"), cp.getDouble("lng")) <= 2000) {
                near.put(carpark(cp));
            }
        }
        if (near.length() == 0) {
            return BackendServer.error("No carparks nearby (601)");
        }
        return BackendServer.ok().put("dita", near);
    }

    /**
     * The next two buses of each service at a stop (or of the one service asked for), from the
     * service's headway and offset: 701 for an unknown stop, 702 for a service that does not call.
     */
    Object busArrivals(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return denied();
        }
        JSONObject stop = null;
        for (int i = 0; i < list("busStops").length(); i++) {
            if (list("busStops").getJSONObject(i).getString("code").equals(call.get("busStopCode"))) {
                stop = list("busStops").getJSONObject(i);
            }
        }
        if (stop == null) {
            return BackendServer.error("Unknown bus stop (701)");
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        JSONArray arrivals = new JSONArray();
        JSONArray services = stop.getJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.getJSONObject(i);
            String serviceNo = call.get("serviceNo");
            if (!serviceNo.isEmpty() && !serviceNo.equals(service.getString("service"))) {
                continue;
            }
            int headway = service.getInt("headway");
            int wait = ((service.getInt("offset") - minute) % headway + headway) % headway;
            arrivals.put(new JSONObject().put("service", service.getString("service")).put("operator", service.getString("operator"))
                    .put("nextBus", new JSONObject().put("Origin", service.getString("origin"))
                            .put("Destination", service.getString("destination")).put("EstimatedArrival", arrival(now, wait))
                            // The bus comes down from the north, 400 m a minute.
                            .put("Latitude", String.valueOf(stop.getDouble("lat") + wait * 0.0036))
                            .put("Longitude", String.valueOf(stop.getDouble("lng")))
                            .put("Load", service.getString("load")).put("Feature", service.getString("feature"))
                            .put("Type", "SD").put("WaitTime", String.valueOf(wait)))
                    .put("nextBus2", new JSONObject().put("EstimatedArrival", arrival(now, wait + headway))
                            .put("WaitTime", String.valueOf(wait + headway))));
        }
        if (arrivals.length() == 0) {
            return BackendServer.error("Service does not call here (702)");
        }
        return BackendServer.ok().put("diba", arrivals);
    }

    private static String arrival(Calendar now, int minutes) {
        Calendar at = (Calendar) now.clone();
        at.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(at.getTime());
    }

    private static JSONObject place(JSONObject item) throws JSONException {
        return new JSONObject().put("lat", item.getDouble("lat")).put("lng", item.getDouble("lng"));
    }

    /** A traffic camera's picture: a plain image naming the camera and the time it was taken. */
    static byte[] cameraImage(String id) {
        String svg = "<svg xmlns='http://www.w3.org/2000/svg' width='320' height='180'>"
                + "<rect width='320' height='180' fill='#37474F'/><text x='16' y='96' fill='#FFFFFF' font-size='20'>"
                + "Camera " + id.replaceAll("[^0-9A-Za-z]", "") + " " + BackendServer.today("HH:mm") + "</text></svg>";
        return svg.getBytes(StandardCharsets.UTF_8);
    }
}
