/*
 * Opens the settings screen under Robolectric, then opens the home postal code preference's dialog
 * by clicking its list row. A five-character entry must be refused with the postal error set on
 * the field and the dialog left open. A six-character entry must close the dialog, be saved under
 * "pref_home" in the default shared preferences and become the summary.
 */
package com.calsavio.cansense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.calsavio.cansense.app.ValidateEditTextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void homePostalCodeIsKeptOnlyWithSixCharacters() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ValidateEditTextPreference home = (ValidateEditTextPreference) fragment.findPreference("pref_home");
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // The dialog is opened the way a user opens it, by clicking the row whose adapter item is
        // this preference; getDialog() is read only after the click, because no dialog exists
        // before it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == home) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        AlertDialog dialog = (AlertDialog) home.getDialog();

        home.getEditText().setText("12345");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.postal_error), home.getEditText().getError());
        assertTrue(dialog.isShowing());

        home.getEditText().setText("238801");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, so the dialog state and the saved
        // value are final before they are checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("238801", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_home", null));
        assertEquals("238801", home.getSummary());
    }
}
