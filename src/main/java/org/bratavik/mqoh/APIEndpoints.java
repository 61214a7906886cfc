package org.bratavik.mqoh;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * API endpoints on the host given by the system property mqoh.api. Each getter builds a new URL on
 * every call and turns a malformed address into an IllegalStateException.
 */
public class APIEndpoints {
    private static String getHost() {
        return System.getProperty("mqoh.api", "https://api.studio.example");
    }

    public static URL getBulletinsEndpoint() {
        try {
            // The query asks for at most five bulletins with large images.
            return new URL(getHost() + "/api/bulletins/v2/?limit=5&image_size=large");
        } catch (MalformedURLException e) {
            //just shouldn't happen, so we'll throw an illegal state exception.
            throw new IllegalStateException("Bulletins API Endpoint URL Malformed.");
        }
    }

    public static URL getBannersEndpoint() {
        try {
            return new URL(getHost() + "/api/banners/v3/");
        } catch (MalformedURLException e) {
            //just shouldn't happen, so we'll throw an illegal state exception.
            throw new IllegalStateException("Banners API Endpoint URL Malformed.");
        }
    }

    public static URL getNewsEndpoint() {
        try {
            return new URL(getHost() + "/api/news/v1/");
        } catch (MalformedURLException e) {
            //just shouldn't happen, so we'll throw an illegal state exception.
            throw new IllegalStateException("News API Endpoint URL Malformed.");
        }
    }
}
