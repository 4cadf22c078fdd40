package com.calsavio.cansense;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Validates the field matching the watched view's id after each edit, then marks the form as
 * changed.
 */
class ProfileFieldWatcher implements TextWatcher {
    final ProfileActivity activity;
    private View view;

    ProfileFieldWatcher(ProfileActivity context, View view) {
        activity = context;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Ids not listed here skip validation but still set forceExit and show the save button.
        switch (view.getId()) {
            case R.id.til_plate:
                activity.validatePlate();
                break;
            case R.id.til_ncd:
                activity.validateNcd();
                break;
            case R.id.til_insurer:
                activity.validateInsurer();
                break;
            case R.id.til_expiry:
                activity.validateExpiry();
                break;
            case R.id.til_cur_premium:
                activity.validatePremium();
                break;
        }
        // Set after every edit, whether or not validation passed.
        activity.forceExit = true;
        activity.saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
