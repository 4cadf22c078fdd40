/*
 * Ties one input view to a validator on RegisterActivity. Each time the text has changed,
 * afterTextChanged picks validateEmail, validatePassword or validateReferral by the view's id. The
 * other two TextWatcher callbacks do nothing, so validation only sees text after each edit has
 * been applied.
 */
package com.calsavio.cansense;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FieldValidationWatcher implements TextWatcher {
    final RegisterActivity activity;

    FieldValidationWatcher(RegisterActivity registerActivity, View view) {
        activity = registerActivity;
        targetView = view;
    }

    private View targetView;

    @Override
    public void afterTextChanged(Editable s) {
        // The id is the one passed to the constructor, not the field being typed in. A view whose
        // id is not one of these three triggers no validation.
        switch (targetView.getId()) {
            case R.id.til_email:
                activity.validateEmail();
                break;
            case R.id.til_password:
                activity.validatePassword();
                break;
            case R.id.til_referral:
                activity.validateReferral();
                break;
        }
    }

    /**
     * Left empty on purpose, because checking before the edit would validate the old text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
