/*
 * Reads and writes the user's profile as key-value pairs in one private shared-preferences file.
 * The constructor opens the file and creates a single editor once. Each save method puts its
 * values into that editor and commits them straight away, while the getters read directly from the
 * preferences. getProfile gathers a fixed set of profile keys into a map, with null for any key
 * that was never saved, except com.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Stores the user's profile in the "Profile" shared preferences.
 *
 * All values are stored as Strings.
 * By default, the 'com' flag is 'No'.
 */
public class ProfileStore {
    /**
     * A single editor is shared by every save method.
     */
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;

    public ProfileStore(Context c) {
        context = c;
        preferences = context.getSharedPreferences("Profile", mode);
        // Kept for the object's lifetime and reused by every save call. Each commit writes only
        // what was put since the previous commit.
        editor = preferences.edit();
    }

    public String getImagePath() {
        // Returns null until setImagePath has stored a path.
        return preferences.getString("imgPath", null);
    }

    public void saveEmail(String email) {
        editor.putString("email", email);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    /**
     * plate may be null, which leaves plate unchanged. The other optional fields must not be null,
     * or isEmpty() throws.
     */
    public void saveProfileLocally(String name, String plate, String ncd, String com, String expiry, String insurer, String curPremium, String expPremium, String updatedAt) {
        if (plate != null) editor.putString("plate", plate);
        if (!name.isEmpty()) editor.putString("name", name);
        if (!ncd.isEmpty()) editor.putString("ncd", ncd);
        if (!expiry.isEmpty()) editor.putString("expiry", expiry);
        if (!insurer.isEmpty()) editor.putString("insurer", insurer);
        if (!curPremium.isEmpty()) editor.putString("curPremium", curPremium);
        if (!expPremium.isEmpty()) editor.putString("expPremium", expPremium);
        // Unlike the optional fields, com and updated_at are written even when empty, so an empty
        // string overwrites any stored value. Passing null to putString removes the key.
        editor.putString("com", com);
        editor.putString("updated_at", updatedAt);
        editor.commit();
    }

    public void setPlateUpdated(boolean status) {
        editor.putBoolean("isPlateUpdated", status);
        editor.commit();
    }

    public void setImagePath(String path) {
        editor.putString("imgPath", path);
        editor.commit();
    }

    public boolean isPlateUpdated() {
        return preferences.getBoolean("isPlateUpdated", false);
    }

    public HashMap<String, String> getProfile() {
        HashMap<String, String> profile = new HashMap<>();

        profile.put("name", preferences.getString("name", null));
        profile.put("email", preferences.getString("email", null));
        profile.put("plate", preferences.getString("plate", null));
        profile.put("ncd", preferences.getString("ncd", null));
        profile.put("com", preferences.getString("com", "No"));
        profile.put("expiry", preferences.getString("expiry", null));
        profile.put("insurer", preferences.getString("insurer", null));
        profile.put("curPremium", preferences.getString("curPremium", null));
        profile.put("expPremium", preferences.getString("expPremium", null));
        profile.put("updated_at", preferences.getString("updated_at", null));

        return profile;
    }
}
