/*
 * Decodes Base64 text with Android's default flags into a UTF-8 string; it returns null if the
 * charset lookup throws, while malformed Base64 throws IllegalArgumentException out of the method.
 */
package com.calsavio.cansense.app;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Decoder {

    public String decodeBase64(String encodedBase64) {
        String decoded = null;
        try {
            byte[] data = Base64.decode(encodedBase64, Base64.DEFAULT);
            decoded = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decoded;
    }
}
