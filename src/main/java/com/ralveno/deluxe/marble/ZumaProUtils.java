package com.ralveno.deluxe.marble;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ZumaProUtils {

    /**
     * Fetches the URL with an HTTP GET and returns its body as text, or null when no body comes
     * back.
     */
    public static String getURLContent(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // Decoded as UTF-8 whatever charset the server names.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Any failure ends here as null, including an HTTP error status, which getInputStream
            // reports as an IOException.
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
