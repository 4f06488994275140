/*
 * Static holder for the app's shared Volley RequestQueue and ImageLoader; init must run with a
 * Context before getRequestQueue can return a queue.
 */
package selnovel.sportsandhealth.api;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MyVolley {

    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    private MyVolley() {
        // no instances
    }

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        int memClass = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // 1/8th of the available memory
        int cacheSize = 1024 * 1024 * memClass / 8;
    }

    public static RequestQueue getRequestQueue() 
    {
        // Before init this returns null, so callers must check for null or make sure init ran
        // first.
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            return null;
        }
    }

    public static ImageLoader getImageLoader() {
        // Unlike the queue getter, an unset loader throws IllegalStateException instead of
        // returning null.
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
