/*
 * Posts one form body on a background thread and hands the answer text to onPostExecute, which
 * callers override. The constructor fixes the body, the timeout and whether to read the reply, and
 * the first url passed to execute is the target. Every failure, whether a non-200 status or an I/O
 * error, is logged and yields null. So callers get null both for "no answer wanted" and for an
 * error.
 */
package com.promo.client.core;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the query form body to execute's url; the result is the answer body when readAnswer is set and the
 * server answers 200, else null. A timeout below 1 means 10 seconds.
 */
public class PromoTask extends AsyncTask<String, Void, String> {
    private static final int DEFAULT_TIMEOUT = 10000;

    private final String query;
    private final int timeoutMillis;
    private final boolean readAnswer;

    public PromoTask(String query, int timeoutMillis, boolean readAnswer) {
        this.query = query;
        // Zero or a negative value means the default: -1 gives 10000 ms, while 500 stays 500.
        this.timeoutMillis = timeoutMillis < 1 ? DEFAULT_TIMEOUT : timeoutMillis;
        this.readAnswer = readAnswer;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            // The same limit applies to connecting and to each read on its own, so a slow reply
            // can take longer than timeoutMillis in total.
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                PromoController.logMessage("HTTP " + code + " from " + urls[0]);
                return null;
            }
            if (!readAnswer)
                return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            PromoController.logMessage("Request to " + urls[0] + " failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (conn != null)
                conn.disconnect();
        }
    }
}
