package com.calsavio.cansense;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Shows the save button only when the insurer selection differs, as reported by insurerChanged.
 */
class ProfileRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ProfileActivity activity;

    ProfileRadioListener(ProfileActivity context) {
        activity = context;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.insurerChanged()) {
            activity.saveButton.setVisibility(View.VISIBLE);
        }
    }
}
