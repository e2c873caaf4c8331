/*
 * Sends a form-encoded POST over HttpURLConnection and reads the whole reply back as a string. The
 * body is built from the map and encoded in the caller's charset, then written. The status code
 * decides whether the reply is read at all. Every failure is logged and turned into the empty
 * string, so a caller cannot tell a network error from a non-200 answer or an empty body.
 */
package com.fensario.xingjidataowang.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = "---HttpUtils";

    /**
     * POSTs params form-encoded in the given encoding. Returns the response body, or "" when the
     * request fails or the answer is not 200.
     */
    public static String submitPostData(String strUrlPath, Map<String, String> params, String encode) {
        try {
            StringBuilder body = new StringBuilder();
            // Joins pairs as key=value with '&' between them, in the map's iteration order. Only
            // values are URL-encoded; keys go in as given. For {a: "x y"} in UTF-8 the body is
            // a=x+y.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), encode));
            }
            byte[] data = body.toString().getBytes(encode);

            HttpURLConnection connection = (HttpURLConnection) new URL(strUrlPath).openConnection();
            // A 3-second limit for connecting and another for each read; a timeout throws, and the
            // catch returns "".
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(data);
            outputStream.close();

            // Any status but 200 returns "" without reading the body, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at the end of the stream. The bytes are
            // decoded only after all have arrived, so a multi-byte character split across two
            // chunks stays intact.
            while ((len = inputStream.read(buffer)) != -1) {
                response.write(buffer, 0, len);
            }
            inputStream.close();
            return new String(response.toByteArray(), encode);
        } catch (Exception e) {
            Log.e(TAG, "submitPostData: " + e);
            return "";
        }
    }
}
