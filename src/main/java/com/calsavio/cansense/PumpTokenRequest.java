package com.calsavio.cansense;

import com.a.a.a.o;
import com.a.a.w;
import com.a.a.x;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that sends the given token in a "Token" header and adds no other headers.
 */
class PumpTokenRequest extends o {
    final PumpActivity activity;
    final String token;

    PumpTokenRequest(PumpActivity context, int method, String url, x<String> listener,
                     w errorListener, String tk) {
        super(method, url, listener, errorListener);
        activity = context;
        token = tk;
    }

    @Override
    public Map<String, String> h() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", token);
        return headers;
    }
}
