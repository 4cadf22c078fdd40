/*
 * Builds the 55 positional arguments of CsDbHelper.insertLog, setting only the slots the tests
 * read. Slots 2 to 4 all take stopTime, 7 and 8 the distance, 18 the score, 40 fuel + insurance,
 * 41 fuel and 43 insurance. For example, fuel 2.0 and insurance 1.2 store "3.2", "2.0" and "1.2".
 * The first overload fixes the device id to "uuid-1" for tests that do not care about it.
 */
package com.calsavio.cansense.app;

import java.util.Arrays;

/** Test helper: stores a trip row through CsDbHelper.insertLog, the way the map screen does. */
public final class Trips {
    private Trips() {
    }

    /**
     * A trip that ended at {@code stopTime} ("yyyy-MM-dd HH:mm:ss"), {@code dist} km, {@code score},
     * costing {@code fuel} and {@code insurance}.
     */
    public static void insert(CsDbHelper db, String stopTime, int dist, int score, double fuel, double insurance) {
        insert(db, "uuid-1", stopTime, dist, score, fuel, insurance);
    }

    /** The same, recorded on the device with the given install id. */
    public static void insert(CsDbHelper db, String uuid, String stopTime, int dist, int score, double fuel, double insurance) {
        // The array order must match insertLog's parameter order, because the values are passed by
        // position; every slot not set below stays "0", so numeric columns still get numeric text.
        String[] v = new String[55];
        Arrays.fill(v, "0");
        v[0] = uuid;
        v[1] = "SBA1234A";
        v[2] = stopTime;
        v[3] = stopTime;
        v[4] = stopTime;
        v[5] = "Orchard";
        v[6] = "Changi";
        v[7] = String.valueOf(dist);
        v[8] = String.valueOf(dist);
        v[9] = "1200";
        v[10] = "1200";
        v[18] = String.valueOf(score);
        // String.valueOf of a double always has a decimal point, so a whole value such as 3 is
        // stored as "3.0".
        v[40] = String.valueOf(fuel + insurance);
        v[41] = String.valueOf(fuel);
        v[43] = String.valueOf(insurance);
        db.insertLog(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12],
                v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24],
                v[25], v[26], v[27], v[28], v[29], v[30], v[31], v[32], v[33], v[34], v[35], v[36],
                v[37], v[38], v[39], v[40], v[41], v[42], v[43], v[44], v[45], v[46], v[47], v[48],
                v[49], v[50], v[51], v[52], v[53], v[54]);
    }
}
