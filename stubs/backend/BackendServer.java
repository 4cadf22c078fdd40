/*
 * Stand-in for the app's backend server, which cannot be had: a small HTTP server on a loopback
 * port that answers every request the app sends. Each answer is computed from the request and the
 * server's own data: the accounts, tokens, trips and draw entries it keeps, and data.json beside
 * this file (made-up traffic and transport data around one area). Its routes are found at run time
 * from the app's UrlConstants through the app's Base64Decoder, so no address is written here.
 */
package backend;

import com.calsavio.cansense.app.Base64Decoder;
import com.calsavio.cansense.app.UrlConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** One request: its form or query fields and its Token header. */
    static final class Call {
        final Map<String, String> params;
        final String token;

        Call(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    interface Handler {
        Object answer(Call call) throws JSONException;
    }

    static final class Account {
        String uuid;
        String email;
        String password;
        String plate;
        final Map<String, String> profile = new HashMap<>();
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final JSONObject data;
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** token -> the device uuid or account email it was given to */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** token -> the static stores (Traffic's map bits) it holds at the current data version */
    final Map<String, Integer> held = new ConcurrentHashMap<>();
    final Map<String, JSONObject> trips = new ConcurrentHashMap<>();
    final Map<String, JSONObject> vehicles = new ConcurrentHashMap<>();
    final Map<String, String> drawEntries = new ConcurrentHashMap<>();
    /** The date ("yyyy-MM-dd") the lucky draw closes; null for the last day of the month. */
    volatile String drawDate;
    private final String origin;
    final Traffic traffic;

    private BackendServer() throws IOException, JSONException {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        Trips trip = new Trips(this);
        traffic = new Traffic(this, data);
        route(UrlConstants.TOKEN_URL, this::deviceToken);
        route(UrlConstants.registerUrl, this::register);
        route(UrlConstants.LOGIN_URL, this::login);
        route(UrlConstants.PROFILE_UPDATE_URL, this::updateProfile);
        route(UrlConstants.drawUrl, trip::drawStatus);
        route(UrlConstants.submitUrl, trip::submitEntry);
        route(UrlConstants.syncUrl, trip::syncRecords);
        route(UrlConstants.TRIP_SCORE_URL, trip::score);
        route(UrlConstants.UPDATE_END_URL, this::updateEnd);
        route(UrlConstants.REGION_URL, traffic::regions);
        route(UrlConstants.CAMERA_URL, traffic::cameras);
        route(UrlConstants.STATION_URL, traffic::stations);
        route(UrlConstants.CARPARK_URL, traffic::carparks);
        route(UrlConstants.SPEED_BAND_URL, traffic::speedBands);
        for (String mirror : new String[]{UrlConstants.TRAFFIC_URL, UrlConstants.TRAFFIC_URL_2, UrlConstants.TRAFFIC_URL_3}) {
            route(mirror, traffic::traffic);
        }
        for (String mirror : new String[]{UrlConstants.primaryPriceUrl, UrlConstants.secondaryPriceUrl, UrlConstants.tertiaryPriceUrl}) {
            route(mirror, traffic::fuelPrices);
        }
        for (String mirror : new String[]{UrlConstants.ERP_RATES_URL, UrlConstants.ERP_RATES_URL_2, UrlConstants.ERP_RATES_URL_3}) {
            route(mirror, traffic::erpRatesAt);
        }
        for (String mirror : new String[]{UrlConstants.NEARBY_URL, UrlConstants.NEARBY_URL_2, UrlConstants.NEARBY_URL_3}) {
            route(mirror, traffic::carparksNear);
        }
        for (String mirror : new String[]{UrlConstants.BUS_ARRIVAL_URL, UrlConstants.BUS_ARRIVAL_URL_2, UrlConstants.BUS_ARRIVAL_URL_3}) {
            route(mirror, traffic::busArrivals);
        }
        server.createContext("/", this::serve);
    }

    /** Starts a server on a free loopback port; origin() names it for the app's server setting. */
    public static BackendServer start() throws IOException, JSONException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public String origin() {
        return origin;
    }

    public void stop() {
        server.stop(0);
    }

    public void setDrawDate(String date) {
        drawDate = date;
    }

    /** Trips the background sync delivered, by "uuid/log_id". */
    public Map<String, JSONObject> trips() {
        return trips;
    }

    private void route(String encoded, Handler handler) {
        String path;
        try {
            path = new URL(new Base64Decoder().decodeBase64(encoded)).getPath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Handler before = routes.put(path, handler);
        if (before != null && before != handler && !sameService(before, handler)) {
            throw new IllegalStateException("two services share one path");
        }
    }

    private static boolean sameService(Handler a, Handler b) {
        return a.getClass() == b.getClass();
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/camera/")) {
                reply = Traffic.cameraImage(path.substring("/camera/".length()));
                type = "image/svg+xml";
            } else {
                Handler handler = routes.get(path);
                if (handler == null) {
                    status = 404;
                    reply = "{}".getBytes(StandardCharsets.UTF_8);
                } else {
                    Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                    params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                    Call call = new Call(params, exchange.getRequestHeaders().getFirst("Token"));
                    reply = String.valueOf(handler.answer(call)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", false).put("msg", "ok");
    }

    static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", true).put("msg", message);
    }

    /** The account a request's token was given to, or null for an unknown token or a device only. */
    Account accountOf(Call call) {
        String holder = call.token == null ? null : tokens.get(call.token);
        return holder == null ? null : accounts.get(holder);
    }

    boolean tokenKnown(Call call) {
        return call.token != null && tokens.containsKey(call.token);
    }

    int version() {
        return data.optInt("version");
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(Calendar.getInstance().getTime());
    }

    private Account byUuid(String uuid) {
        for (Account account : accounts.values()) {
            if (account.uuid.equals(uuid)) {
                return account;
            }
        }
        return null;
    }

    /** Device registration: a token for the device; an account registered from it is named. */
    private Object deviceToken(Call call) throws JSONException {
        String uuid = call.get("uuid");
        if (uuid.isEmpty()) {
            return error("Device not recognised (101)").put("id", JSONObject.NULL).put("verify", false);
        }
        Account account = byUuid(uuid);
        String token = UUID.randomUUID().toString();
        tokens.put(token, account != null ? account.email : uuid);
        return new JSONObject().put("error", false).put("msg", token)
                .put("id", account != null ? account.uuid : JSONObject.NULL).put("verify", account != null);
    }

    /** Registration, or a password reset when the email was registered from the same device. */
    private Object register(Call call) throws JSONException {
        String email = call.get("email");
        String password = call.get("password");
        String referral = call.get("referral");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error("Invalid email (202)");
        }
        if (password.length() < 6) {
            return error("Invalid password (203)");
        }
        if (!referral.isEmpty() && (referral.equals(email) || !accounts.containsKey(referral))) {
            return error("Unknown referral (204)");
        }
        Account account = accounts.get(email);
        if (account != null && !account.uuid.equals(call.get("uuid"))) {
            return error("Email already registered (201)");
        }
        Account onDevice = byUuid(call.get("uuid"));
        if (onDevice != null && onDevice != account) {
            return error("Device registered to another account (206)");
        }
        if (account == null) {
            account = new Account();
            account.email = email;
            account.uuid = call.get("uuid");
            accounts.put(email, account);
        }
        // No email is sent by this stand-in, so an account counts as verified at once.
        account.password = password;
        return ok().put("msg", "Registered " + email);
    }

    private Object login(Call call) throws JSONException {
        Account account = accounts.get(call.get("email"));
        if (account == null || !account.password.equals(call.get("password"))) {
            return error("Wrong email or password (301)");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.email);
        return new JSONObject().put("error", false).put("msg", token).put("id", account.uuid).put("verify", true);
    }

    /** Profile upload: 401 no such account, 402 plate already taken, 403 email does not match. */
    private Object updateProfile(Call call) throws JSONException {
        Account account = byUuid(call.get("uuid"));
        if (account == null) {
            account = accounts.get(call.get("email"));
        }
        if (account == null) {
            return error("Account not found (401)");
        }
        if (!account.email.equals(call.get("email"))) {
            return error("Account not verified (403)");
        }
        String plate = call.get("plate");
        for (Account other : accounts.values()) {
            if (other != account && plate.equals(other.plate)) {
                return error("Plate registered to another account (402)");
            }
        }
        account.plate = plate.isEmpty() ? account.plate : plate;
        for (String key : new String[]{"name", "ncd", "com", "insurer", "expiry", "cur_premium", "exp_premium", "gender", "home", "work"}) {
            account.profile.put(key, call.get(key));
        }
        return ok().put("msg", "Profile updated");
    }

    /** The app has its static data: the token is confirmed and every static store marked as held. */
    private Object updateEnd(Call call) throws JSONException {
        if (!tokenKnown(call)) {
            return error("Invalid token");
        }
        if (Boolean.parseBoolean(call.get("status"))) {
            held.put(call.token, Traffic.CARPARKS | Traffic.STATIONS | Traffic.CAMERAS | Traffic.REGIONS);
        }
        return ok().put("msg", call.token);
    }
}
