/*
 * Keeps app-wide networking objects and a count of started activities on the Application instance.
 * The Volley request queue and the image loader are each created on first request and reused after
 * that. Because the image loader is built on the same queue, calling getImageLoader also creates
 * the queue if it does not exist yet. The activity counter changes only through activityStarted
 * and activityStopped, so callers must pair them.
 */
package com.renvemex.iplfantasy;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.renvemex.iplfantasy.util.BitmapLruCache;
import com.renvemex.iplfantasy.util.DebugLogger;

public class MainApplication extends Application {
    private int activityCount;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;

    public void activityStarted() {
        activityCount++;
    }

    public void activityStopped() {
        activityCount--;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Use a sixteenth of the app's memory class for the bitmap cache
            int cacheSize = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 16;
            DebugLogger.logDebug("MainApplication", "Cache size is " + cacheSize);
            // With a memory class of 64, cacheSize is 64 * 1024 * 1024 / 16 = 4194304, and that
            // value is passed to BitmapLruCache.
            imageLoader = new ImageLoader(getRequestQueue(), new BitmapLruCache(cacheSize));
        }
        return imageLoader;
    }
}
