/*
 * Stores a single string in cache.txt inside a fixed folder under the external storage's
 * Android/data directory, and reads it back. saveData and loadData each check that external
 * storage is mounted, then resolve or create the folder through getCacheDir, then write or read
 * the file. Each failure is logged, and the method returns false or null instead of throwing. A
 * write replaces the whole file, but a read returns only the file's first whitespace-separated
 * token.
 */
package com.a.c.b;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

public class StorageHelper {

    /**
     * Returns null when the file is missing or holds no token.
     */
    private static String readCacheFile(File dir) {
        try {
            Scanner s = new Scanner(new File(dir, "cache.txt"));
            if (s.hasNext()) {
                // Scanner.next returns only the first whitespace-separated token, so a file
                // holding "12 34" yields "12".
                String line = s.next();
                s.close();
                return line;
            }
            s.close();
        } catch (FileNotFoundException e) {
            logError("Oops! cache.txt not found");
        }

        return null;
    }

    public static boolean isExternalMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * FileWriter without append discards earlier content, and both writers close on exit, which
     * flushes the buffer; any IOException makes this return false.
     */
    private static boolean writeCacheFile(File dir, String content) {

        boolean value = true;

        File file = new File(dir, "cache.txt");

        try (FileWriter fileWriter = new FileWriter(file);
             BufferedWriter out = new BufferedWriter(fileWriter)) {

            out.write(content);

        } catch (IOException e) {
            value = false;
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns true only when storage is mounted, the folder exists or was created, and the write
     * succeeded.
     */
    public static boolean saveData(String data) {

        boolean success = false;

        if (isExternalMounted()) {
            File dir = getCacheDir();

            if (dir != null) {
                if (!writeCacheFile(dir, data)) {
                    logError("Oops ! data couldn't be written");
                } else {
                    logError("Hurray ! data written successfully " + data);
                    success = true;
                }
            } else {
                logError("Directory is null");
            }
        } else {
            logError("Sd card not available");
        }

        return success;
    }

    private static void logError(String errorMsg) {
        Log.e("StorageHelper", errorMsg);
    }

    public static boolean isExternalReadable() {
        String state = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    public static File getCacheDir() {
        File dir = Environment.getExternalStorageDirectory();
        File f = new File(dir, "/Android/data/com.sampledev.cache");
        // Returns null when the folder neither exists nor can be created, which both callers
        // check.
        return (f.exists() || f.mkdirs()) ?
                f : null;
    }

    public static String loadData() {

        String data = null;
        if (isExternalMounted()) {
            if (isExternalReadable()) {
                File dir = getCacheDir();
                if (dir != null) {
                    data = readCacheFile(dir);
                    // An empty token is treated like a missing file, so callers get null in both
                    // cases.
                    if (data != null && data.length() != 0) {
                        logError("File Data is " + data);
                    } else {
                        logError("File is empty");
                        data = null;
                    }
                } else {
                    logError("Directory is null");
                }
            } else {
                logError("Sd card not Readable");
            }
        } else {
            logError("Sd card not available");
        }

        return data;
    }
}
