/*
 * Stores one trip through Trips.insert in a fresh database and reads it back through CsDbHelper,
 * checking the log count, the stored distance and score, the trip cost, and the stop time of the
 * last log.
 */
package com.calsavio.cansense.app;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CsDbHelperTest {

    @Test
    public void storedTripIsReadBack() {
        CsDbHelper db = new CsDbHelper(RuntimeEnvironment.getApplication());
        Trips.insert(db, "2026-12-01 08:30:00", 12, 88, 2.0, 1.2);

        assertEquals(1, db.getLogCount());
        // The first row inserted into a fresh database is read back with log id 1.
        HashMap<String, String> log = db.getLogDetails(1);
        assertEquals("12", log.get("dist"));
        assertEquals("88", log.get("score"));
        // trCost is the total Trips.insert stores as fuel + insurance: 2.0 + 1.2 gives "3.2".
        assertEquals("3.2", log.get("trCost"));
        assertEquals("2026-12-01 08:30:00", db.getLastLog().get("stopTime"));
    }
}
