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
     * Mode 0 is Context.MODE_PRIVATE. A single editor is shared by every save method.
     */
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int mode = 0;

    public ProfileStore(Context c) {
        context = c;
        preferences = context.getSharedPreferences("Profile", mode);
        editor = preferences.edit();
    }

    public String getImagePath() {
        return preferences.getString("imgPath", null);
    }

    public void saveEmail(String e) {
        editor.putString("email", e);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * p may be null, which leaves plate unchanged. The other optional fields must not be null, or
     * isEmpty() throws.
     */
    public void saveProfileLocally(String n, String p, String nc, String c, String e, String i, String cp, String ep, String latest) {
        if (p != null) editor.putString("plate", p);
        // An empty string leaves the stored value as it was instead of clearing it.
        if (!n.isEmpty()) editor.putString("name", n);
        if (!nc.isEmpty()) editor.putString("ncd", nc);
        if (!e.isEmpty()) editor.putString("expiry", e);
        if (!i.isEmpty()) editor.putString("insurer", i);
        if (!cp.isEmpty()) editor.putString("curPremium", cp);
        if (!ep.isEmpty()) editor.putString("expPremium", ep);
        // com and updated_at are always written, even when empty or null.
        editor.putString("com", c);
        editor.putString("updated_at", latest);
        editor.commit();
    }

    public void setPlateUpdated(boolean status) {
        editor.putBoolean("isPlateUpdated", status);
        editor.commit();
    }

    public void setImagePath(String p) {
        editor.putString("imgPath", p);
        editor.commit();
    }

    public boolean isPlateUpdated() {
        return preferences.getBoolean("isPlateUpdated", false);
    }

    public HashMap<String, String> getProfile() {
        HashMap<String, String> profile = new HashMap<>();

        // Unset fields come back as null, except com, which defaults to "No".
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
