// Plain stand-in for Google Mobile Ads' AdView, not the real ad service: shows nothing, makes no network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * This is a plain View, whereas the library's AdView is a ViewGroup holding the ad. Size and unit
 * id are ignored here.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: there is no ad to load. */
    public void loadAd(AdRequest request) {
    }
}
