/*
 * Picks an image cache folder and creates it if needed: ImageCache on external storage when that
 * is mounted, otherwise the app's internal cache. Each URL maps to one file in that folder.
 */
package com.a.c.c.a;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        // Find the dir to save cached images
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            cacheDir = new File(Environment
                    .getExternalStorageDirectory(), "ImageCache");
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File getFile(String url) {
        // The file name is the URL's hash code in decimal; for example, "a" becomes file "97", and
        // a negative hash keeps its minus sign.
        String filename = String.valueOf(url.hashCode());

        return new File(cacheDir, filename);
    }

}
