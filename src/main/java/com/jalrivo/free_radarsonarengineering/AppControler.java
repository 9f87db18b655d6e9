/*
 * Application subclass that stores itself in a static field when the app starts and hands out one
 * shared Volley request queue and one image loader. Both are created lazily on first use and
 * reached through getInstance(), which returns null until onCreate has run.
 */
package com.jalrivo.free_radarsonarengineering;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Application object that keeps its own instance, so screens and adapters can reach the shared
 * request queue and image loader.
 */
public class AppControler extends Application {
    private static AppControler mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppControler getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Created on first call with the application context, so it outlives any activity that
        // asked for it.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // LruCache counts entries by default, so this holds at most 20 bitmaps keyed by
                // URL and evicts the least recently used one first.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
