package com.calsavio.cansense;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Shows the save button only when the comprehensive selection differs, as reported by comprehensiveChanged.
 */
class ProfileRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ProfileActivity activity;

    ProfileRadioListener(ProfileActivity context) {
        activity = context;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.comprehensiveChanged()) {
            activity.saveButton.setVisibility(View.VISIBLE);
        }
    }
}
