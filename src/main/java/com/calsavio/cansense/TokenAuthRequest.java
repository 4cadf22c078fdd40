package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

/*
    Override Volley request that adds our user token to the header for user authentication
 */
class TokenAuthRequest extends com.a.a.a.o {
    final MapsActivity activity;
    final String token;

    TokenAuthRequest(MapsActivity act, int method, String url, com.a.a.x<String> listener, com.a.a.w errorListener, String t) {
        super(method, url, listener, errorListener);
        activity = act;
        token = t;
    }

    /**
     * Returns a fresh map holding only the Token entry. A null token is stored as a null value.
     */
    @Override
    public java.util.Map<String, String> h() {
        //only overrides header field
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", token);
        return headers;
    }

}
