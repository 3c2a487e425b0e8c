package com.bralenia.maze.rotate.android.util;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.bralenia.game.screens.GameHandler;

public class ChartboostHandler {

	private GameHandler game;
	/**
	 * Bound to the looper of the constructing thread, so the delayed retry runs on that thread.
	 */
	Handler handler = new Handler();

	public ChartboostHandler(Activity activity, GameHandler game) {
		this.game = game;
		Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID",
				"YOUR_CHARTBOOST_APP_SIGNATURE");

		Chartboost.setLoggingLevel(CBLogging.Level.ALL);

		// delegate is a field initializer, so it is already assigned here although declared below.
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(activity);

		Chartboost.setAutoCacheAds(true);
	}
	
	private ChartboostDelegate delegate = new ChartboostDelegate() {

	    /**
	     * Called when a rewarded video failed to load. Requests the
	     * "Achievements" location again after two seconds.
	     *
	     * @param location
	     *            The location that failed to load.
	     * @param error
	     *            The reason for the error.
	     */
	    @Override
	    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
	    {
	        Log.i("ChartBoostHandler", "DID FAIL TO LOAD INTERSTITIAL '" + (location == null ? "null" : location) + " Error: " + error.name());
	        // The failed location is ignored: the retry always targets Achievements, and each
	        // further failure schedules another two seconds later.
	        handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Chartboost.cacheRewardedVideo("Achievements");
				}
			}, 2000);

	    }

	    /**
	     * Called after a rewarded video has been closed.
	     *
	     * @param location
	     *            The location of the rewarded video.
	     */
	    @Override
	    public void didCloseRewardedVideo(String location)
	    {
	        Log.i("ChartBoostHandler", "DID CLOSE REWARDED VIDEO '" + (location == null ? "null" : location) + "'");
	        Chartboost.cacheRewardedVideo("Achievements");
	    }
	    /**
	     * Called after an interstitial has been dismissed; requests the
	     * same location again.
	     *
	     * @param location
	     *            The location of the interstitial.
	     */
	    @Override
	    public void didDismissInterstitial(String location)
	    {
	        Chartboost.cacheInterstitial(location);
	        Log.e("ChartBoostHandler", "INTERSTITIAL '" + location + "' DISMISSED");
	    }

	    /**
	     * Called after a rewarded video has been viewed completely;
	     * the player gets the reward.
	     *
	     * @param location
	     *            The location of the rewarded video.
	     * @param reward
	     *            The reward amount.
	     */
	    @Override
	    public void didCompleteRewardedVideo(String location, int reward) {
	    	Log.i("ChartBoostHandler", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location == null ? "null"
	                : location, reward));
	    	// game.gameScreen must be set before a reward arrives, or this throws
	    	// NullPointerException.
	    	game.gameScreen.restartLevel();
	    	
	    }

	    /**
	     * Called after a rewarded video has been dismissed.
	     *
	     * @param location
	     *            The location of the rewarded video.
	     */
	    @Override
	    public void didDismissRewardedVideo(String location)
	    {
	        Log.i("ChartBoostHandler", String.format("DID DISMISS REWARDED VIDEO '%s'", location == null ? "null"
	                : location));
	        Chartboost.cacheRewardedVideo("Achievements");
	    }



	};

	/**
	 * True only when a Game Over interstitial is cached; otherwise that location is cached again and
	 * false is returned.
	 */
	public boolean showGameOverAd() {
		if (Chartboost.hasInterstitial("Game Over")) {
			Chartboost.showInterstitial("Game Over");
			Log.e("ChartBoostHandler", "Loading Interstitial From Cache");
			return true;
		} else {
			Chartboost.cacheInterstitial("Game Over");
			Log.e("ChartBoostHandler", "No Interstitial found");
			return false;
		}
	}
	
	public boolean showAchievementsAd() {
		if (Chartboost.hasRewardedVideo("Achievements")) {
			Chartboost.showRewardedVideo("Achievements");
			return true;
		} else {
			Chartboost.cacheRewardedVideo("Achievements");
			return false;
		}
	}
	
	/**
	 * When Chartboost consumed the back press (an ad was showing), caches both locations again and
	 * returns true; otherwise false.
	 */
	public boolean showCachedAd() {
		if (Chartboost.onBackPressed()) {
			Chartboost.cacheInterstitial("Game Over");
			Chartboost.cacheRewardedVideo("Achievements");
			return true;
		}
		return false;
	}

}
