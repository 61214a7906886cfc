package org.bratavik.mqoh;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fixed API endpoints. Each getter builds a new URL on every call and turns a malformed literal
 * into an IllegalStateException.
 */
public class APIEndpoints {
    public static URL getBulletinsEndpoint() {
        try {
            // The query asks for at most five bulletins with large images.
            return new URL("https://api.studio.example/api/bulletins/v2/?limit=5&image_size=large");
        } catch (MalformedURLException e) {
            //just shouldn't happen, so we'll throw an illegal state exception.
            throw new IllegalStateException("Bulletins API Endpoint URL Malformed.");
        }
    }

    public static URL getBannersEndpoint() {
        try {
            return new URL("https://api.studio.example/api/banners/v3/");
        } catch (MalformedURLException e) {
            //just shouldn't happen, so we'll throw an illegal state exception.
            throw new IllegalStateException("Banners API Endpoint URL Malformed.");
        }
    }

    public static URL getNewsEndpoint() {
        try {
            return new URL("https://api.studio.example/api/news/v1/");
        } catch (MalformedURLException e) {
            //just shouldn't happen, so we'll throw an illegal state exception.
            throw new IllegalStateException("News API Endpoint URL Malformed.");
        }
    }
}
