/*
 * Performs an HTTP GET and returns the whole response body as a string. It gives null on any
 * IOException and an empty string when the body is empty. The connection is always disconnected
 * afterwards.
 */
package com.garronor.extramarks.ctp.network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The app's one HTTP GET.
 */
public class MakeHTTPConnection {

    public MakeHTTPConnection(Context context) {
    }

    /** The body at url, or null when the request fails. */
    public String makeHTTPGetRequest(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 15 seconds, so a stalled server fails the request within about 15 s
            // for connecting and about 15 s per read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // For an error status such as 404, HttpURLConnection throws here, so the method
            // returns null rather than the error body.
            InputStream in = connection.getInputStream();
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return body;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
