/*
 * Holds decoded thumbnails in memory, one cache per application, keyed by asset path. A lookup
 * that misses starts the caller's ThumbnailLoadTask, which later stores its result through put.
 * Until then the caller gets null and keeps whatever the view shows.
 */
package com.talsalia.CardiganIdeas;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's thumbnail cache, keyed by asset path. */
public final class BitmapCache {
    private static BitmapCache instance;

    private final Context application;
    /**
     * The budget is an eighth of the heap limit, counted in bytes because sizeOf returns bitmap
     * bytes; with a 256 MB limit, about 32 MB of thumbnails stay before the least recently used
     * ones are evicted.
     */
    final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private BitmapCache(Context application) {
        this.application = application;
    }

    /** Returns the cache of the application that the context belongs to. */
    public static synchronized BitmapCache getInstance(Context context) {
        // Compared by identity: a different application context replaces the instance and drops
        // every cached entry.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new BitmapCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail of the asset; when there is none, starts the load task, which
     * caches the thumbnail and sets it on its view, and returns null.
     */
    public BitmapDrawable getBitmap(String assetPath, ThumbnailLoadTask loadTask) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            loadTask.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
