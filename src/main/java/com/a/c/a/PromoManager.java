/*
 * Handles taps on promoted apps: it tracks which packages were already tapped, reports the first
 * tap of each to the promotion server, and opens the app's link. initClicked must run with the app
 * list before handleClick, because handleClick unboxes the stored flag for the tapped package. On
 * a first tap, a background thread sends the click report, adds the app id to the controller's
 * excluded ids and persists them through StorageHelper. The link opens on the calling thread
 * either way.
 */
package com.a.c.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.promo.client.core.PromoController;
import com.promo.client.core.PromoTask;
import com.a.c.b.PromoUtils;
import com.a.c.b.StorageHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class PromoManager {
    /**
     * Maps a package name to whether its click was already reported; initClicked seeds every entry
     * with false.
     */
    public HashMap<String, Boolean> clicked = new HashMap<String, Boolean>();
    /** Base address of the promotion server, used when the system property promo.server is not set. */
    public static final String DEFAULT_SERVER = "http://203.0.113.10:8080";

    /** URL of one servlet of the promotion server: (promo.server or DEFAULT_SERVER)/AppPromotion/servlet. */
    public static String serverUrl(String servlet) {
        return System.getProperty("promo.server", DEFAULT_SERVER) + "/AppPromotion/" + servlet;
    }

    /**
     * Sends the click to the ClickServlet as a query built from key-value pairs; LinkedHashMap
     * keeps the parameters in insertion order.
     */
    private void reportClick(PromoApp app, PromoController controller, String packageName) {

        LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
        values.put("client_id", "2");
        values.put("store_id", "" + controller.storeId);   // Specify AppStore ID
        values.put("app_pkg", packageName);           // Package Name of my app
        values.put("download_app_id", "" + app.id);

        PromoTask task = new PromoTask(PromoUtils.buildQuery(values), -1, false);
        task.execute(new String[]{serverUrl("ClickServlet")});
    }

    /**
     * Any failure, such as a null or unparsable link or no activity to handle it, is logged and
     * swallowed.
     */
    public void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            // setFlags replaces any existing flags before the grant flag is added.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error starting Intent " + e.getMessage());
        }
    }

    public void handleClick(final PromoApp app, Context context, final PromoController controller) {

        final String packageName = context.getPackageName();
        if (!clicked.get(app.packageName)) {
            // The flag is set before the thread starts, so a second tap that arrives while the
            // report runs is not reported again.
            clicked.put(app.packageName, true);
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {

                    reportClick(app, controller, packageName);
                    controller.saveExcludedId("" + app.id);
                    StorageHelper.saveData(controller.getSavedIds());
                }
            });
            t.start();
        } else {
            PromoController.logMessage(app.packageName + " is already Clicked");
        }
        // Runs for both first and repeated taps.
        openUrl(context, app.url);
    }

    public void initClicked(Vector<PromoApp> promoVector) {
        Iterator<PromoApp> iterator = promoVector.iterator();

        while (iterator.hasNext()) {
            clicked.put(iterator.next().packageName, false);
        }
    }
}
