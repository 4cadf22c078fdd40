package com.calsavio.cansense.app;

import android.app.Application;
import android.text.TextUtils;

/**
 * instance is only set in onCreate, so getInstance returns null until the application has been
 * created.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();

    private com.android.volley.RequestQueue requestQueue;

    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(com.android.volley.Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag((tag != null && !TextUtils.isEmpty(tag)) ? tag : TAG);

        getRequestQueue().add(req);
    }

    /**
     * Created once, on first use, from the application context so that no activity is held.
     */
    public com.android.volley.RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext(),
                    new com.android.volley.toolbox.HurlStack(new ServerUrlRewriter()));
        }

        return requestQueue;
    }

    /**
     * The URL to ask: with the "cansense.server" system property set to an origin such as
     * "http://127.0.0.1:8080", that origin replaces the URL's own; unset, the URL as coded.
     */
    public static String toServer(String url) {
        String origin = System.getProperty("cansense.server");
        if (origin == null || origin.isEmpty()) {
            return url;
        }
        try {
            return origin + new java.net.URL(url).getFile();
        } catch (java.net.MalformedURLException e) {
            return url;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
