/*
 * Keeps bitmaps in memory by string id behind soft references, so the garbage collector may
 * reclaim them under memory pressure while their keys remain in the map.
 */
package com.rd.hua10.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存集
 *
 */
public class MemoryCache {
    private Map<String, SoftReference<Bitmap>> cache = Collections
            .synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(
                    10, 1.5f, true));

    public Bitmap get(String id) {
        if (!cache.containsKey(id))
            return null;
        SoftReference<Bitmap> ref = cache.get(id);
        // Returns null both for unknown ids and for bitmaps that were already reclaimed.
        return ref.get();
    }

    public void put(String id, Bitmap bitmap) {
        cache.put(id, new SoftReference<Bitmap>(bitmap));
    }

    public void clear() {
        cache.clear();
    }
}
