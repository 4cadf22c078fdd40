/*
 * Stores qualification details and an availability flag in the private SharedPreferences file
 * named "Draw", using one editor opened in the constructor for every write.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;

public class DrawPreferences {
    SharedPreferences.Editor editor;
    Context context;
    int privateMode = Context.MODE_PRIVATE;
    SharedPreferences prefs;


    public DrawPreferences(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("Draw", privateMode);
        editor = prefs.edit();
    }

    public void saveQualification(String drawDate, String drivenKm, String averageScore, String
            usageFrequency, String updatedAt) {
        editor.putString("draw_date", drawDate);
        editor.putString("driven_km", drivenKm);
        editor.putString("avg_score", averageScore);
        editor.putString("usage_freq", usageFrequency);
        editor.putString("updated_at", updatedAt);
        // commit writes synchronously on the calling thread, and all five strings go out in this
        // one commit, so they are saved together.
        editor.commit();
    }

    public void setAvailable(boolean available) {
        editor.putBoolean("isAvailable", available);
        editor.commit();
    }

    public boolean isAvailable() {
        // Reads false until setAvailable has been called once.
        return prefs.getBoolean("isAvailable", false);
    }
}
