/*
 * HurlStack calls rewriteUrl before each connection and opens whatever AppController.toServer
 * returns in place of the request's own URL.
 */
package com.calsavio.cansense.app;

import com.android.volley.toolbox.HurlStack;

/**
 * Sends every Volley request to the server the setting names (AppController.toServer).
 */
class ServerUrlRewriter implements HurlStack.UrlRewriter {
    @Override
    public String rewriteUrl(String originalUrl) {
        return AppController.toServer(originalUrl);
    }
}
