/*
 * Handles the reply to the update-end status request. It hides the wait dialog when the request
 * belongs to a complete update, then parses the reply: a new token is stored and the session is
 * marked valid, or, on an error, the session is marked invalid.
 */
package com.calsavio.cansense;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the update-end status. A token in "msg" replaces the stored one and keeps the session
 * valid; an error invalidates the session, so the next download asks for a login first.
 */
class MainResponseListener implements Response.Listener<String> {
    private final MainActivity activity;
    /**
     * Set by the caller to match whether the progress dialog was shown for this request.
     */
    private final boolean complete;

    MainResponseListener(MainActivity mainActivity, boolean complete) {
        activity = mainActivity;
        this.complete = complete;
    }

    @Override
    public void onResponse(String response) {
        // The wait dialog was shown only for a complete update.
        if (complete) {
            activity.hideProgress();
        }
        try {
            // A reply that is not JSON, or lacks "error" or "msg", throws here or below and leaves
            // the stored token and session flag untouched.
            JSONObject jsonObj = new JSONObject(response);
            if (!jsonObj.getBoolean("error")) {
                String message = jsonObj.getString("msg");
                // A JSON null msg reads back as the text "null" and leaves the token alone.
                if (!message.equals("null")) {
                    activity.accountPrefs.setToken(message);
                    activity.accountPrefs.setSessionValid(true);
                }
            } else {
                // The stored token is kept; only the session flag is cleared.
                activity.accountPrefs.setSessionValid(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
