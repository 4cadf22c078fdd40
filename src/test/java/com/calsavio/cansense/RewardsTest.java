/*
 * Tests the rewards screen under Robolectric. Each test first builds a verified account with a
 * saved plate and one seeded trip per day. The draw date is set on the Backend server, the screen
 * is opened, and the background sync service is run by hand. The tests then check the qualifying
 * text, the distance and score figures, a submission, and the refusal of a second entry in the
 * same month.
 */
package com.calsavio.cansense;

import static com.calsavio.cansense.Backend.await;
import static com.calsavio.cansense.Backend.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calsavio.cansense.app.CsDbHelper;
import com.calsavio.cansense.app.SchedulingService;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.Trips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    @Rule
    public final Backend backend = new Backend();

    private final Context app = RuntimeEnvironment.getApplication();

    /** A verified account with its plate, and one trip a day over the last {@code days} days. */
    private void driverWithTrips(int days) {
        // The profile save must finish, shown by its toast, before trips are inserted under the
        // session's uuid.
        Backend.account("eve@example.com", "secret1");
        AccountTest.editProfile("SBA1234A").findViewById(R.id.btn_save).performClick();
        await(() -> ShadowToast.showedToast(app.getString(R.string.profile_updated)));
        CsDbHelper db = new CsDbHelper(app);
        String uuid = new SessionPrefs(app).getUuid();
        // Counts down, so trips are inserted oldest first and end with one today; each is 20 km
        // with a score of 80.
        for (int day = days - 1; day >= 0; day--) {
            Trips.insert(db, uuid, MainScreenTest.daysAgo(day, "08:00:00"), 20, 80, 1.5, 0.5);
        }
        // Clears the setup toasts, so awaitToast later returns only the screen's own messages.
        ShadowToast.reset();
    }

    private RewardsActivity openRewards() {
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        // the screen starts the background sync, which delivers the trips to the server
        Robolectric.buildIntentService(SchedulingService.class).create().handleIntent();
        return rewards;
    }

    @Test
    public void qualifyingDriverSubmitsOneEntryAMonth() {
        driverWithTrips(7);
        // daysAgo with an empty time gives today's date followed by a space, which trim removes.
        backend.server.setDrawDate(MainScreenTest.daysAgo(0, "").trim());

        RewardsActivity rewards = openRewards();
        await(() -> rewards.submitButton.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.qualified), rewards.resultText.getText().toString());
        // Seven trips of 20 km give 140 km, and every trip scores 80, so the average is 80.
        assertEquals(140, rewards.distanceSum);
        assertEquals(80, rewards.scoreAverage);

        rewards.submitButton.performClick();
        assertEquals(app.getString(R.string.entry_submitted), awaitToast());
        // The stored month is one bit per calendar month: in March, MONTH is 2, so the value is
        // "4".
        assertEquals(String.valueOf(1 << Calendar.getInstance().get(Calendar.MONTH)), new SessionPrefs(app).getSubmitMonth());

        ShadowToast.reset();
        rewards.submitButton.performClick();
        // A second entry in the same month is refused with the error_501 toast.
        assertEquals(app.getString(R.string.error_501), awaitToast());
    }

    @Test
    public void resultsWaitForTheDrawWindowAndTheConditions() {
        driverWithTrips(3);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 5);
        // A draw date five days ahead, written year-month-day, is outside the window, so the
        // screen asks to check back.
        backend.server.setDrawDate(String.format("%tY-%<tm-%<td", later));
        RewardsActivity early = openRewards();
        await(() -> early.resultText.getText().length() > 0);
        assertEquals(app.getString(R.string.check_back), early.resultText.getText().toString());

        // a date the app cannot read leaves the results waiting as well
        backend.server.setDrawDate(String.format("%te %<tb %<tY", later));
        RewardsActivity unread = openRewards();
        await(() -> unread.resultText.getText().length() > 0);
        assertEquals(app.getString(R.string.check_back), unread.resultText.getText().toString());

        // With today's draw date the window is open, so the result now depends on the trip
        // conditions.
        backend.server.setDrawDate(MainScreenTest.daysAgo(0, "").trim());
        RewardsActivity rewards = openRewards();
        await(() -> rewards.resultText.getText().length() > 0);
        // 60 km and an average of 80, but 3 trips in 7 days is under one a day
        assertEquals("You are almost there… Clock a usage of at least 1 trips per day to qualify.",
                rewards.resultText.getText().toString());
        assertEquals(View.GONE, rewards.submitButton.getVisibility());
    }
}
