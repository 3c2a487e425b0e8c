/*
 * Fetches the promoted-app list once per start and keeps it, filtered, in promos. start first
 * folds the stored excluded ids into excludedIds, then runs a PromoTask whose result reaches
 * onListReceived on the main thread. onListReceived parses the list, drops the excluded ids and
 * replaces promos in place, then tells adapter and finally the listener. excludedIds is guarded by
 * the instance lock, since saveExcludedId and getSavedIds are public and the set is also read
 * while parsing.
 */
package com.promo.client.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.a.c.a.PromoApp;
import com.a.c.a.PromoManager;
import com.a.c.b.PromoUtils;
import com.a.c.b.StorageHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Fetches the promoted apps (a JSON array of {id, url, name, packageName, iconUrl}) for the icon strip,
 * leaving out the clicked ids that StorageHelper saved as one token ("3,17").
 */
public class PromoController {
    private static final String TAG = "PromoController";
    /**
     * Created lazily by getInstance, so every caller shares one controller, with its promos and
     * its excluded ids.
     */
    private static PromoController instance;

    /**
     * Updated in place by onListReceived (clear then addAll), so anyone holding this Vector sees
     * the new list.
     */
    public Vector<PromoApp> promos = new Vector<PromoApp>();
    public PromoManager adapter = new PromoManager();
    public int storeId;
    private PromoListener listener;
    /**
     * Ids are kept as strings and matched against "" + app.id; the LinkedHashSet drops duplicates
     * and keeps insertion order for getSavedIds.
     */
    private final Set<String> excludedIds = new LinkedHashSet<String>();

    public static synchronized PromoController getInstance() {
        if (instance == null)
            instance = new PromoController();
        return instance;
    }

    public void setListener(PromoListener listener) {
        this.listener = listener;
    }

    /** Reads the saved excluded ids, then fetches the list; onPromosReady follows on the main thread. */
    public void start(Context context, int storeId, int width, int height) {
        this.storeId = storeId;
        String saved = StorageHelper.loadData();
        if (saved != null) {
            // Empty pieces from "", "3,,17" or a trailing comma are skipped, so "3,17" adds just
            // "3" and "17".
            for (String id : saved.split(","))
                if (id.length() > 0)
                    saveExcludedId(id);
        }
        LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
        values.put("client_id", "2");
        values.put("store_id", "" + storeId);
        values.put("app_pkg", context.getPackageName());
        // A timeout of -1 makes PromoTask use its 10 s default, and true asks it to return the
        // answer body.
        new PromoTask(PromoUtils.buildQuery(values), -1, true) {
            @Override
            protected void onPostExecute(String answer) {
                onListReceived(answer);
            }
        }.execute(PromoManager.serverUrl("PromoServlet"));
    }

    /**
     * Keeps the apps the answer lists, less the excluded ids, in promos; then adapter.initClicked and
     * listener.onPromosReady. A missing or malformed answer changes nothing.
     */
    void onListReceived(String answer) {
        if (answer == null) {
            logMessage("No promotion list");
            return;
        }
        // The list is built apart from promos, so a parse failure part-way leaves the old list
        // untouched.
        Vector<PromoApp> list = new Vector<PromoApp>();
        try {
            JSONArray array = new JSONArray(answer);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // An entry missing any of the five keys, or with a non-integer id, throws and
                // rejects the whole answer.
                PromoApp app = new PromoApp(o.getInt("id"), o.getString("url"), o.getString("name"),
                        o.getString("packageName"), o.getString("iconUrl"));
                if (!isExcluded("" + app.id))
                    list.add(app);
            }
        } catch (JSONException e) {
            logMessage("Bad promotion list: " + e.getMessage());
            return;
        }
        promos.clear();
        promos.addAll(list);
        // The adapter sees the final list before onPromosReady is raised.
        adapter.initClicked(promos);
        if (listener != null)
            listener.onPromosReady();
    }

    private synchronized boolean isExcluded(String id) {
        return excludedIds.contains(id);
    }

    public synchronized void saveExcludedId(String id) {
        excludedIds.add(id);
    }

    /** The excluded ids as one token, e.g. "3,17", the form StorageHelper.loadData reads back. */
    public synchronized String getSavedIds() {
        return TextUtils.join(",", excludedIds);
    }

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }
}
