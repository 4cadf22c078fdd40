/*
 * Drops every Volley error with no effect; the stored object is not read by this class.
 */
package com.calsavio.cansense;

class EmptyErrorListener implements com.android.volley.Response.ErrorListener {
    final Object activity;

    EmptyErrorListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
