/*
 * Forwards every click, with the clicked view, to validateAndDismiss on the
 * ValidateEditTextPreference given at construction.
 */
package com.calsavio.cansense.app;

import android.view.View;

class PreferenceClickListener implements View.OnClickListener {

    final ValidateEditTextPreference preference;

    PreferenceClickListener(final ValidateEditTextPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(final View v) {
        preference.validateAndDismiss(v);
    }

}
