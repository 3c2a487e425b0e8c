package com.bralenia.maze.rotate.android.util;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.bralenia.game.screens.GameHandler;

public class ChartboostHandler {

	private GameHandler host;
	/**
	 * Bound to the looper of the constructing thread, so the delayed retry runs on that thread.
	 */
	Handler handler = new Handler();

	public ChartboostHandler(Activity activity, GameHandler handler) {
		host = handler;
		Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID",
				"YOUR_CHARTBOOST_APP_SIGNATURE");

		Chartboost.setLoggingLevel(com.chartboost.sdk.b.a_2.a_3.ALL);

		// listener is a field initializer, so it is already assigned here although declared below.
		Chartboost.setDelegate(listener);
		Chartboost.a(activity);

		Chartboost.a(true);
	}
	
	private ChartboostDelegate listener = new ChartboostDelegate() {

	    /**
	     * Called when an interstitial failed to load. Requests the
	     * "Achievements" location again after two seconds.
	     *
	     * @param location
	     *            The location that failed to load.
	     * @param error
	     *            The reason for the error.
	     */
	    @Override
	    public void c(String location, com.chartboost.sdk.c.a_2.b error)
	    {
	        Log.i("ChartBoostHandler", "DID FAIL TO LOAD INTERSTITIAL '" + (location == null ? "null" : location) + " Error: " + error.name());
	        // The failed location is ignored: the retry always targets Achievements, and each
	        // further failure schedules another two seconds later.
	        handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Chartboost.b("Achievements");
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
	    public void r(String location)
	    {
	        Log.i("ChartBoostHandler", "DID CLOSE REWARDED VIDEO '" + (location == null ? "null" : location) + "'");
	        Chartboost.b("Achievements");
	    }
	    /**
	     * Called after an interstitial has been dismissed; requests the
	     * same location again.
	     *
	     * @param location
	     *            The location of the interstitial.
	     */
	    @Override
	    public void d(String location)
	    {
	        Chartboost.e(location);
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
	    public void a(String location, int reward) {
	    	Log.i("ChartBoostHandler", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location == null ? "null"
	                : location, reward));
	    	// host.gameScreen must be set before a reward arrives, or this throws
	    	// NullPointerException.
	    	host.gameScreen.onRewardedVideoCompleted();
	    	
	    }

	    /**
	     * Called after a rewarded video has been dismissed.
	     *
	     * @param location
	     *            The location of the rewarded video.
	     */
	    @Override
	    public void q(String location)
	    {
	        Log.i("ChartBoostHandler", String.format("DID DISMISS REWARDED VIDEO '%s'", location == null ? "null"
	                : location));
	        Chartboost.b("Achievements");
	    };



	};

	/**
	 * True only when the Game Over check passes; otherwise e is called for that location and false
	 * is returned.
	 */
	public boolean showGameOverAd() {
		if (Chartboost.d("Game Over")) {
			Chartboost.f("Game Over");
			Log.e("ChartBoostHandler", "Loading Interstitial From Cache");
			return true;
		} else {
			Chartboost.e("Game Over");
			Log.e("ChartBoostHandler", "No Interstitial found");
			return false;
		}
	}
	
	public boolean showAchievementsAd() {
		if (Chartboost.a("Achievements")) {
			Chartboost.c("Achievements");
			return true;
		} else {
			Chartboost.b("Achievements");
			return false;
		}
	}
	
	/**
	 * Returns true without showing anything; it only calls e and b for the two locations.
	 */
	public boolean showCachedAd() {
		if (Chartboost.d()) {
			Chartboost.e("Game Over");
			Chartboost.b("Achievements");
			return true;
		}
		return false;
	}

}
