/*
 * Settings screen built from R.xml.preferences. On creation it walks the top-level preferences and
 * sets each summary to the current value. While resumed it listens for preference changes and
 * reacts to each known key. Depending on the key, it speaks the new audio state, applies night
 * mode, refreshes a summary, or switches trip tracking. That work uses the static speech,
 * database, session and trackingEnabled fields on SettingsActivity, which must be set before a
 * change arrives.
 */
package com.calsavio.cansense;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.calsavio.cansense.app.ValidateEditTextPreference;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Recursion only descends into PreferenceCategory. Any other preference, including other
     * groups, goes to updateSummary, which only acts on EditTextPreference and ListPreference.
     */
    private void initSummaries(Preference prefs) {
        if (prefs instanceof PreferenceCategory) {
            PreferenceCategory pcat = (PreferenceCategory) prefs;
            for (int i = 0; i < pcat.getPreferenceCount(); i++) {
                initSummaries(pcat.getPreference(i));
            }
        } else {
            updateSummary(prefs);
        }
    }

    /**
     * Called only from initSummaries. Later changes are reflected through
     * onSharedPreferenceChanged instead.
     */
    private void updateSummary(Preference p) {
        if (p instanceof EditTextPreference) {
            EditTextPreference editTextPref = (EditTextPreference) p;
            // Null or empty text sets the summary to its current value, so the summary from the
            // XML stays in place rather than being blanked.
            if (editTextPref.getText() == null || editTextPref.getText().isEmpty()) {
                p.setSummary(editTextPref.getSummary());
            } else {
                p.setSummary(editTextPref.getText());
            }
        } else if (p instanceof ListPreference) {
            ListPreference listPref = (ListPreference) p;
            // getEntry gives the label shown for the selected value, not the stored value itself.
            p.setSummary(listPref.getEntry());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be loaded before the loop, because getPreferenceScreen returns the
        // screen built from this resource.
        addPreferencesFromResource(R.xml.preferences);
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            initSummaries(getPreferenceScreen().getPreference(i));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so changes are handled only while the fragment is in the
        // foreground.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume because onPause removes it.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are compared one by one, and a key that matches none of them is ignored. Example:
        // with audio turned on, the text "Audio alert enabled." is spoken.
        if (key.equals("pref_audio")) {
            boolean audioOption = sharedPreferences.getBoolean("pref_audio", true);
            if (audioOption) {
                // Uses the static SettingsActivity.speech directly, so it must be set before
                // any change arrives.
                SettingsActivity.speech.speak("Audio alert enabled.");
            } else {
                SettingsActivity.speech.speak("Audio alert disabled.");
            }
        } else if (key.equals("pref_night")) {
            // Only turning night mode on is acted on here. Turning it off makes no call.
            boolean enableNight = sharedPreferences.getBoolean("pref_night", false);
            if (enableNight) {
                android.support.v7.app.AppCompatDelegate.setDefaultNightMode(1);
            }
        } else if (key.equals("pref_erp_veh_type")) {
            // The cast requires the preference under this key to be a ListPreference, and the
            // summary then shows the label of the new choice.
            Preference temp = this.findPreference("pref_erp_veh_type");
            ListPreference updatePreference = (ListPreference) temp;
            updatePreference.setSummary(updatePreference.getEntry());
        } else if (key.equals("pref_gender")) {
            Preference temp = findPreference("pref_gender");
            ListPreference updatePreference = (ListPreference) temp;
            updatePreference.setSummary(updatePreference.getEntry());
        } else if (key.equals("pref_fuel_consumption")) {
            // These text keys set the summary straight from the new text. Unlike updateSummary,
            // empty text is not replaced by the old summary.
            Preference temp = findPreference("pref_fuel_consumption");
            EditTextPreference updatePreference = (EditTextPreference) temp;
            temp.setSummary(updatePreference.getText());
        } else if (key.equals("pref_efficiency")) {
            boolean enabled = sharedPreferences.getBoolean("pref_efficiency", true);
            // The toast and lastTrip reset only happen when the static flag is false.
            if (enabled) {
                // The static trackingEnabled flag stops a repeat enable from showing the toast again or
                // resetting the tracking start.
                if (!SettingsActivity.trackingEnabled) {
                    Toast.makeText(getActivity(), R.string.track_on, Toast.LENGTH_LONG).show();
                    int logCount = SettingsActivity.database.getLogCount();
                    // lastTrip never goes below one. Example: 12 logged trips store "12", and an
                    // empty log stores "1".
                    if (logCount >= 1) {
                        SettingsActivity.session.setLastTrip(String.valueOf(logCount));
                    } else {
                        SettingsActivity.session.setLastTrip(String.valueOf(logCount + 1));
                    }
                    SettingsActivity.trackingEnabled = true;
                }
            } else {
                // Disabling always shows the toast and clears the flag, even if tracking was
                // already off.
                Toast.makeText(getActivity(), R.string.track_off, Toast.LENGTH_LONG).show();
                SettingsActivity.trackingEnabled = false;
            }
        } else if (key.equals("pref_cost")) {
            // Only enabling shows a toast. Turning the option off makes no visible change here.
            boolean enabled = sharedPreferences.getBoolean("pref_cost", true);
            if (enabled) {
                Toast.makeText(getActivity(), R.string.track_cost, Toast.LENGTH_LONG).show();
            }
        } else if (key.equals("pref_make")) {
            Preference temp = findPreference("pref_make");
            EditTextPreference updatePreference = (EditTextPreference) temp;
            temp.setSummary(updatePreference.getText());
        } else if (key.equals("pref_model")) {
            Preference temp = findPreference("pref_model");
            EditTextPreference updatePreference = (EditTextPreference) temp;
            temp.setSummary(updatePreference.getText());
        } else if (key.equals("pref_year")) {
            Preference temp = findPreference("pref_year");
            EditTextPreference updatePreference = (EditTextPreference) temp;
            temp.setSummary(updatePreference.getText());
        } else if (key.equals("pref_fuel")) {
            Preference temp = findPreference("pref_fuel");
            EditTextPreference updatePreference = (EditTextPreference) temp;
            temp.setSummary(updatePreference.getText());
        } else if (key.equals("pref_home")) {
            // The home and work keys require a ValidateEditTextPreference. The summary shows the
            // new text.
            Preference temp = findPreference("pref_home");
            ValidateEditTextPreference updatePreference = (ValidateEditTextPreference) temp;
            temp.setSummary(updatePreference.getText());
        } else if (key.equals("pref_work")) {
            Preference temp = findPreference("pref_work");
            ValidateEditTextPreference updatePreference = (ValidateEditTextPreference) temp;
            temp.setSummary(updatePreference.getText());
        }
    }
}
