/*
 * Keeps decoded bitmaps in memory under a byte budget and evicts the least recently used ones. The
 * map is access-ordered, so each get or put moves its key to the end. put keeps currentSize equal
 * to the sum of the stored bitmap sizes, and evictEntries then trims from the front.
 */
package com.a.c.c.a;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class MemoryCache {
    private Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true)); //Last argument true for LRU ordering

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private long maxSize = 5 * 1024 * 1024; //max memory in bytes

    private long currentSize = 0;

    public MemoryCache() {

        Log.e("MemoryCache", "Max Heap Size can be " + (Runtime.getRuntime().maxMemory()) / 1024.0 / 1024.0 + "MB");
    }

    /**
     * Method to remove bitmap to make room for some more. An evicted bitmap is not recycled, as a
     * view may still show it.
     */
    private void evictEntries() {
        Log.i("MemoryCache", "Cache size = " + currentSize + " length of cache = " + cache.size());

        // For example, at 5,300,000 bytes, removing a 20,000-byte oldest entry leaves 5,280,000,
        // still over the limit, so removal continues until the total is at most 5,242,880.
        if (currentSize > maxSize) {
            Iterator<Entry<String, Bitmap>> iterator = cache.entrySet().iterator();  //least recently accessed item will be the first one iterated

            while (iterator.hasNext()) {
                Log.v("MemoryCache", "Evicting bitmaps");

                Entry<String, Bitmap> entry = iterator.next();

                currentSize -= sizeOf(entry.getValue());

                iterator.remove();

                if (currentSize <= maxSize)
                    break;
            }

            Log.e("MemoryCache", "After Cleaning cache. New size " + cache.size());
        }
    }

    /**
     * Returns number of bytes of given Bitmap, or 0 for null.
     */

    long sizeOf(Bitmap bitmap) {

        // Multiplies row bytes by height; a 100 by 50 ARGB_8888 bitmap has 400-byte rows, so it
        // counts as 20,000 bytes.
        return (bitmap == null) ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public Bitmap get(String id) {
        Bitmap bitmap = null;

        // Any exception from the lookup yields null.
        try {
            if (cache.containsKey(id))
                bitmap = cache.get(id);
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * Synchronized on this instance so the size bookkeeping and eviction run as one step; the
     * map's own lock guards only individual calls.
     */
    public synchronized void put(String id, Bitmap bitmap) {
        try {
            // Subtracting the replaced bitmap's size first keeps currentSize equal to the sum of
            // the stored values when a key is overwritten.
            if (cache.containsKey(id))
                currentSize -= sizeOf(cache.get(id));

            cache.put(id, bitmap);
            currentSize += sizeOf(bitmap);
            evictEntries(); //clean cache

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
