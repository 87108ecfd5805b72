/*
 * Lets Volley's ImageLoader keep decoded bitmaps in memory, keyed by URL and evicted least
 * recently used first.
 */
package com.renvemex.iplfantasy.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {
    public BitmapLruCache(int cacheSize) {
        super(cacheSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // The cache is sized in bytes, not entries: a 100x100 ARGB_8888 bitmap has 400 row bytes,
        // so it counts as 40000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        super.put(url, bitmap);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return super.get(url);
    }
}
