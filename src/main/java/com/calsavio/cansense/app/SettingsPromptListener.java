/*
 * Handles the Settings button of the missing-information prompt. It starts the settings screen
 * from the stored context, with a boolean pump extra set to true.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calsavio.cansense.SettingsActivity;

class SettingsPromptListener implements DialogInterface.OnClickListener {
    final PumpAdapter adapter;
    final Context context;

    SettingsPromptListener(PumpAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Return to Settings
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("pump", true);
        context.startActivity(intent);
    }
}
