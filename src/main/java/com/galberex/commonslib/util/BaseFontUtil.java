/*
 * Caches typefaces loaded from app assets by asset path, so repeated requests for one font reuse a
 * single Typeface.
 */
package com.galberex.commonslib.util;

import android.graphics.Typeface;

import androidx.collection.LruCache;

import com.galberex.commonslib.CommonsCore;

public class BaseFontUtil {

    /**
     * Holds at most ten fonts; the least recently used path is evicted first.
     */
    public static LruCache<String, Typeface> fontCache = new LruCache<>(10);

    public static Typeface getTypefaceFromAsset(String path) {
        if (fontCache.get(path) == null) {
            fontCache.put(path, Typeface.createFromAsset(CommonsCore.context.getAssets(), path));
        }

        return fontCache.get(path);
    }
}
