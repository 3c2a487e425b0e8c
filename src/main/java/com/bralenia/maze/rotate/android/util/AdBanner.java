/*
 * Creates a medium-rectangle banner, adds it to the given layout and requests an ad.
 */
package com.bralenia.maze.rotate.android.util;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bralenia.maze.rotate.android.R;

public class AdBanner {

	public static void show(Activity activity, RelativeLayout layout) {
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(activity.getString(R.string.ad_id));
		// The banner is added to the layout before loading starts, and each call adds another new
		// banner.
		layout.addView(adView);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adView.loadAd(adRequestBuilder.build());

	}

}
