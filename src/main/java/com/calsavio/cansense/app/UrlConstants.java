/*
 * Keeps every server endpoint the app calls as an encoded string, gives each a name the rest of
 * the app uses, and picks one of three mirror hosts for endpoints that have several. Callers
 * decode a value before use; the test helper Backend.post, for example, runs it through
 * Base64Decoder and then AppController.toServer. Because each named field copies its encodedNN
 * value once, during class initialisation, reassigning an encodedNN field afterwards leaves the
 * named field unchanged.
 */
package com.calsavio.cansense.app;

/**
 * Values are kept only in encoded form, and this class decodes none of them. The fields are
 * public, static and not final, so any code can reassign them.
 */
public class UrlConstants {
    /**
     * The numbered fields are the only source of the named fields below; encoded08 feeds
     * TRIP_SCORE_URL further down, not the group that follows.
     */
    public static String encoded01 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3NpYw==";
    public static String encoded02 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3NpcA==";
    public static String encoded03 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3NpbXM=";
    public static String encoded04 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3NlY3VyZS9pbml0";
    public static String encoded05 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3NlY3VyZS9yZWdpc3Rlcg==";
    public static String encoded06 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3NlY3VyZS9sb2dpbg==";
    public static String encoded07 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3NlY3VyZS91cGRhdGU=";
    public static String encoded08 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3Byb2ZpbGUv";
    public static String encoded09 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL2RyYXcv";
    public static String encoded10 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL2RyYXcvc3VibWl0";
    public static String encoded11 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3RyYWZmaWM=";
    public static String encoded12 = "aHR0cHM6Ly9jc3RyYWZmaWMuaGVyb2t1YXBwLmNvbS90cmFmZmlj";
    public static String encoded13 = "aHR0cHM6Ly9jc3RyYWZmaWNiLmhlcm9rdWFwcC5jb20vdHJhZmZpYw==";
    public static String encoded14 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3RzYg==";
    public static String encoded15 = "aHR0cDovL2NhbnNlbnNlLmF2ZW5uZXR6LmNvbS5zZy9yMS9mZXRjaC5waHA=";
    public static String encoded16 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3NpY3A=";
    public static String encoded17 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3NpZnA=";
    public static String encoded18 = "aHR0cHM6Ly9jc3RyYWZmaWMuaGVyb2t1YXBwLmNvbS9zaWZw";
    public static String encoded19 = "aHR0cHM6Ly9jc3RyYWZmaWNiLmhlcm9rdWFwcC5jb20vc2lmcA==";
    public static String encoded20 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL2VycHJhdGVzL3RpbWU=";
    public static String encoded21 = "aHR0cHM6Ly9jc3RyYWZmaWMuaGVyb2t1YXBwLmNvbS9lcnByYXRlcy90aW1l";
    public static String encoded22 = "aHR0cHM6Ly9jc3RyYWZmaWNiLmhlcm9rdWFwcC5jb20vZXJwcmF0ZXMvdGltZQ==";
    public static String encoded23 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL2RpdGEvbG9j";
    public static String encoded24 = "aHR0cHM6Ly9jc3RyYWZmaWMuaGVyb2t1YXBwLmNvbS9kaXRhL2xvYw==";
    public static String encoded25 = "aHR0cHM6Ly9jc3RyYWZmaWNiLmhlcm9rdWFwcC5jb20vZGl0YS9sb2M=";
    public static String encoded26 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL2RpYmF2Mi8=";
    public static String encoded27 = "aHR0cHM6Ly9jc3RyYWZmaWMuaGVyb2t1YXBwLmNvbS9kaWJhdjIv";
    public static String encoded28 = "aHR0cHM6Ly9jc3RyYWZmaWNiLmhlcm9rdWFwcC5jb20vZGliYXYyLw==";
    public static String encoded29 = "aHR0cHM6Ly9jYW5zZW5zZS5oZXJva3VhcHAuY29tL3NlY3VyZS9zaXVkLw==";

    // The names the app uses, each holding the same encoded value as the field it names. The
    // sync listener tells requests apart by comparing these values.
    public static String CAMERA_URL = encoded01;
    public static String REGION_URL = encoded02;
    public static String STATION_URL = encoded03;
    public static String TOKEN_URL = encoded04;
    public static String registerUrl = encoded05;
    public static String LOGIN_URL = encoded06;
    public static String PROFILE_UPDATE_URL = encoded07;
    /**
     * drawUrl and submitUrl take encoded09 and encoded10, skipping encoded08, which TRIP_SCORE_URL
     * uses below.
     */
    public static String drawUrl = encoded09;
    public static String submitUrl = encoded10;
    public static String TRAFFIC_URL = encoded11;
    public static String TRAFFIC_URL_2 = encoded12;
    public static String TRAFFIC_URL_3 = encoded13;
    public static String SPEED_BAND_URL = encoded14;
    public static String syncUrl = encoded15;
    public static String CARPARK_URL = encoded16;
    /**
     * These three hold the values a caller passes to chooseMirror as its primary, secondary and
     * tertiary arguments.
     */
    public static String primaryPriceUrl = encoded17;
    public static String secondaryPriceUrl = encoded18;
    public static String tertiaryPriceUrl = encoded19;
    /**
     * The last of the numbered values, encoded29, is the only one given its name out of order.
     */
    public static String UPDATE_END_URL = encoded29;
    // The map screen's endpoints; the last three are each served by three mirror hosts.
    public static String TRIP_SCORE_URL = encoded08;
    public static String ERP_RATES_URL = encoded20;
    public static String ERP_RATES_URL_2 = encoded21;
    public static String ERP_RATES_URL_3 = encoded22;
    public static String NEARBY_URL = encoded23;
    public static String NEARBY_URL_2 = encoded24;
    public static String NEARBY_URL_3 = encoded25;
    public static String BUS_ARRIVAL_URL = encoded26;
    public static String BUS_ARRIVAL_URL_2 = encoded27;
    public static String BUS_ARRIVAL_URL_3 = encoded28;

    /**
     * Picks one of three mirror hosts at random: the primary for about 3 in 10 requests, else the
     * secondary in about half of the rest, else the tertiary (the draws PumpActivity makes).
     */
    public static String chooseMirror(String primary, String secondary, String tertiary) {
        // The first draw decides between the primary and the rest. For example, if
        // primaryMirrorShare were 3, draws of 1 to 3 would return primary and a draw of 7 would
        // fall through to a second draw.
        if (CanSenseUtils.randomInRange(1, 10) <= MapConstants.primaryMirrorShare) {
            return primary;
        } else if (CanSenseUtils.randomInRange(1, 10) <= MapConstants.secondaryMirrorShare) {
            return secondary;
        }
        // Reached only when both draws exceed their shares.
        return tertiary;
    }
}
