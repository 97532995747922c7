/*
 * Fetches a url with one blocking HTTP GET and decodes the whole body as UTF-8. Every IOException
 * gives an empty string, so callers can't tell an empty body from a failure. Failures include a
 * timeout, a refused connection, or a status of 400 or above, for which getInputStream throws.
 */
package com.jalnofen.pintu.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    /**
     * GETs the url and returns the response body as UTF-8 text, or "" when the request fails.
     */
    public static String getUrlContent(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 10 seconds; a stalled server ends in a SocketTimeoutException and so
            // returns "" instead of hanging.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // Decoding only after all bytes are collected keeps a multi-byte character that
                // was split across two reads whole.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
