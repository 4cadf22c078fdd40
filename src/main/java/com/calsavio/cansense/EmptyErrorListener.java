package com.calsavio.cansense;

/**
 * Ignores every error: nothing is hidden, shown or recorded.
 */
class EmptyErrorListener implements com.a.a.w {
    final MapsActivity activity;

    EmptyErrorListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ac error) {
    }
}
