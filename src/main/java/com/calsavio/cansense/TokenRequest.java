package com.calsavio.cansense;

import com.a.a.a.o;
import com.a.a.w;
import com.a.a.x;

import java.util.HashMap;
import java.util.Map;

/**
 * String request that sends the token as a header.
 */
class TokenRequest extends o {

    final String token;
    private final MainActivity activity;

    TokenRequest(MainActivity mainActivity, int method, String url, x<String> response, w listener, String idToken) {
        super(method, url, response, listener);
        activity = mainActivity;
        token = idToken;
    }

    @Override
    public Map<String, String> h() {

        // A new map is built on each call and holds only the "Token" header, set from the token
        // given at construction.
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", token);
        return headers;
    }

}
