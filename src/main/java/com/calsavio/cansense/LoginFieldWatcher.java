/*
 * Attached to a login field, it calls LoginActivity's validator for that field each time an edit
 * has been applied. The before and during callbacks do nothing.
 */
package com.calsavio.cansense;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Re-validates one login field after each edit. The field is chosen by the id of the view passed
 * to the constructor.
 */
class LoginFieldWatcher implements TextWatcher {
    final LoginActivity activity;
    private final View targetView;

    LoginFieldWatcher(LoginActivity loginActivity, View view) {
        activity = loginActivity;
        targetView = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The view passed in picks the validator. An id other than til_email or til_password
        // matches no case, so edits there validate nothing.
        switch (targetView.getId()) {
            case R.id.til_email:
                activity.validateEmail();
                break;
            case R.id.til_password:
                activity.validatePassword();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
