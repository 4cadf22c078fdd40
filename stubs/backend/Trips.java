/*
 * Part of the stand-in for the app's backend server (see BackendServer): the lucky draw, the
 * background upload of trip and vehicle records, and the scoring of a finished trip. Everything is
 * computed from the request and the records the server has received.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;

class Trips {
    /** Draw conditions: km driven, average score, trips per day, over a period of days. */
    static final int DIST_CONDITION = 50;
    static final int SCORE_CONDITION = 70;
    static final int USAGE_CONDITION = 1;
    static final int QUALIFYING_PERIOD = 7;

    private final BackendServer server;

    Trips(BackendServer server) {
        this.server = server;
    }

    /** The draw closes on the date set, or else on the last day of the current month. */
    String drawDate() {
        if (server.drawDate != null) {
            return server.drawDate;
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return String.format(Locale.US, "%tY-%<tm-%<td", c);
    }

    Object drawStatus(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return BackendServer.error("Token error! Please log in");
        }
        return BackendServer.ok().put("dist_condition", DIST_CONDITION).put("score_condition", SCORE_CONDITION)
                .put("usage_condition", USAGE_CONDITION).put("qualifying_period", QUALIFYING_PERIOD)
                .put("date", drawDate());
    }

    /** A draw entry: 501 when the account is unknown, does not qualify or has entered this month. */
    Object submitEntry(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return BackendServer.error("Token error! Please log in");
        }
        BackendServer.Account account = server.accounts.get(call.get("email"));
        String month = BackendServer.today("yyyy-MM");
        if (account == null || !account.uuid.equals(call.get("uuid")) || !call.get("plate").equals(account.plate)
                || month.equals(server.drawEntries.get(account.email)) || !qualifies(account.uuid)) {
            return BackendServer.error("Entry not accepted (501)");
        }
        server.drawEntries.put(account.email, month);
        return BackendServer.ok().put("msg", "Entry submitted");
    }

    /** The uploaded trips (dist in km) of the last QUALIFYING_PERIOD days meet every condition. */
    private boolean qualifies(String uuid) throws JSONException {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -QUALIFYING_PERIOD);
        String since = String.format(Locale.US, "%tY-%<tm-%<td", from);
        double km = 0;
        double scores = 0;
        int count = 0;
        for (JSONObject trip : server.trips.values()) {
            if (uuid.equals(trip.optString("uuid")) && trip.optString("stopTime").compareTo(since) >= 0) {
                km += trip.optDouble("dist", 0);
                scores += trip.optDouble("score", 0);
                count++;
            }
        }
        return count > 0 && km >= DIST_CONDITION && scores / count >= SCORE_CONDITION
                && count >= USAGE_CONDITION * QUALIFYING_PERIOD;
    }

    /** Stores every uploaded row once per uuid and log_id and confirms each one. */
    Object syncRecords(BackendServer.Call call) throws JSONException {
        JSONArray answer = new JSONArray();
        keep(call.get("userRecords"), "user", server.trips, answer);
        keep(call.get("vehRecords"), "veh", server.vehicles, answer);
        return answer;
    }

    private static void keep(String records, String type, java.util.Map<String, JSONObject> into, JSONArray answer)
            throws JSONException {
        if (records.isEmpty()) {
            return;
        }
        JSONArray rows = new JSONArray(records);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            into.put(row.optString("uuid") + "/" + row.getString("log_id"), row);
            answer.put(new JSONObject().put("type", type).put("id", row.getString("log_id")).put("status", "yes"));
        }
    }

    /**
     * Scores a finished trip out of 100 from its figures (param1 metres, param2 seconds, param6
     * share of time speeding, param7 hard brakes, param13 calls, param14 seconds on calls) and
     * prices it: c1 the fuel at 8 l per 100 km at the mean pump price, c2 the insurance at
     * 5 cents a km, more for a lower score.
     */
    Object score(BackendServer.Call call) throws JSONException {
        if (!server.tokenKnown(call)) {
            return BackendServer.error("Token error! Please log in");
        }
        double km = number(call, "param1") / 1000;
        double speeding = number(call, "param6");
        double brakesPer10Km = km > 0 ? number(call, "param7") * 10 / km : 0;
        double minutesOnCalls = number(call, "param14") / 60;
        double score = 100 - 40 * Math.min(1, speeding) - 5 * brakesPer10Km
                - 3 * number(call, "param13") - minutesOnCalls;
        score = Math.max(0, Math.min(100, score));
        double fuel = km * 0.08 * server.traffic.meanPetrolPrice();
        double insurance = km * 0.05 * (2 - score / 100);
        return new JSONObject().put("error", false).put("result", String.format(Locale.US, "%.1f", score))
                .put("c1", String.format(Locale.US, "%.2f", fuel)).put("c2", String.format(Locale.US, "%.2f", insurance));
    }

    private static double number(BackendServer.Call call, String key) {
        try {
            return Double.parseDouble(call.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
