/*
 * Loads bitmaps for image views through three tiers: an in-memory cache, a file cache on disk,
 * then an HTTP download. On a memory hit, displayImage answers at once through the callback.
 * Otherwise it queues a task on a two-thread pool; the task fetches the bitmap, stores it in
 * memory and reports it with the view last registered for that path. Results reach the caller only
 * through the ImageCallback set by setCallback, and background loads call back on a pool thread,
 * so any view update must be handed to the UI thread.
 */
package com.a.c.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {
    private final String tag = "ImgDownloader";
    private FileCache fileCache;
    private MemoryCache memoryCache = new MemoryCache();
    /**
     * Maps a path to the view that last asked for it; a later request for the same path replaces
     * the earlier view.
     */
    private Map<String, ImageView> imageViews = Collections
            .synchronizedMap(new WeakHashMap<String, ImageView>());
    ExecutorService executor;

    private ImageCallback callback;

    public ImageDownloader(Context context) {

        // At most two downloads run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(2);
        fileCache = new FileCache(context);
    }

    private void notifyImageLoaded(ImageView imgView, Bitmap bitmap) {
        if (callback != null) {
            callback.onImageLoaded(imgView, bitmap);
        }
    }

    private void queuePhoto(String path, ImageView imgView) {
        PhotoToLoad p = new PhotoToLoad(path);
        executor.submit(new LoadTask(p));
    }

    // Decodes the cached image file at full size, or returns null if it is missing
    public Bitmap decodeFile(File f) {
        try (InputStream in = new FileInputStream(f)) {

            BitmapFactory.Options o = new BitmapFactory.Options();
            // inScaled false keeps the image's own pixel size instead of density scaling, and
            // ARGB_8888 stores 4 bytes per pixel.
            o.inScaled = false;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);

            return bitmap;
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Reads the disk file named for the URL first; a download is decoded straight from the
     * network, and this method never writes to the file cache.
     */
    public Bitmap getBitmap(String url) {
        File f = fileCache.getFile(url);

        // from SD cache
        Bitmap b = decodeFile(f);
        if (b != null)
            return b;

        // from web
        HttpURLConnection conn = null;
        URL imageUrl = null;
        InputStream is = null;
        Bitmap bitmap = null;

        try {

            try {
                imageUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            conn = (HttpURLConnection) imageUrl.openConnection();
            // Only the connect phase is limited, to 5000 ms.
            conn.setConnectTimeout(5 * 1000);

            // Any status other than 200 leaves bitmap null, and null is returned.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                BitmapFactory.Options o = new BitmapFactory.Options();

                o.inScaled = false;
                o.inPreferredConfig = Bitmap.Config.ARGB_8888;

                bitmap = BitmapFactory.decodeStream(is, null, o);

            }
        } catch (Exception ex) {

            ex.printStackTrace();
            // An exception during connection or decoding gives null; the finally block still
            // disconnects and closes the stream.
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return bitmap;
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }

    public void displayImage(String path, ImageView imgView) {

        imageViews.put(path, imgView);
        // A memory hit calls back synchronously on the caller's thread.
        final Bitmap bmp = memoryCache.get(path);

        if (bmp != null) {
            notifyImageLoaded(imgView, bmp);
        } else {
            queuePhoto(path, imgView);
        }
    }

    private class PhotoToLoad {
        public String url;

        public PhotoToLoad(String url) {
            this.url = url;
        }
    }

    class LoadTask implements Runnable {
        PhotoToLoad photo;

        LoadTask(PhotoToLoad photo) {
            this.photo = photo;
        }

        @Override
        public void run() {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            final Bitmap bmp = getBitmap(photo.url);
            // A failed load stores null, which get returns as if absent, so a later display of the
            // same path queues another download.
            memoryCache.put(photo.url, bmp);

            // Uses the view currently mapped to the path, not necessarily the one passed when the
            // task was queued.
            notifyImageLoaded(imageViews.get(photo.url), bmp);
        }
    }
}
