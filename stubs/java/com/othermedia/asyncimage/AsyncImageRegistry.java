// Stand-in for the asyncimage library, which no registry here serves: holds the one shared
// AsyncImageCache. Only the members that the app calls.
package com.othermedia.asyncimage;

import android.content.Context;

public class AsyncImageRegistry {
    private static AsyncImageRegistry instance;
    private final AsyncImageCache defaultCache = new AsyncImageCache();

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AsyncImageRegistry();
        }
    }

    public static AsyncImageRegistry getInstance() {
        return instance;
    }

    public AsyncImageCache getDefaultCache() {
        return defaultCache;
    }
}
