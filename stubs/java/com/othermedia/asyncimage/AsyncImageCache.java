// Stand-in for the asyncimage library, which no registry here serves: downloads an image on a
// worker thread, decodes it and shows it on the main thread, keeping decoded images by address.
package com.othermedia.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageCache {
    private final Map<String, Bitmap> images = new ConcurrentHashMap<>();

    /**
     * Shows the placeholder (none for -1) until the image at url has loaded.
     */
    public void loadRemoteImage(ImageView imageView, String url, int placeholderResId, Context context) {
        // A recycled view may be handed a new address before the old one arrives.
        imageView.setTag(url);
        Bitmap cached = images.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (placeholderResId == -1) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(placeholderResId);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                images.put(url, bitmap);
                mainHandler.post(() -> {
                    if (url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
