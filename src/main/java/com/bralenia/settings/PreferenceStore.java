package com.bralenia.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Singleton over one preferences file; every setter writes its key and then flushes before
 * returning. A level is locked until unlock(n) stores false under its number.
 */
public class PreferenceStore {
	private static PreferenceStore instance;
	private static String prefsName = "save_the_panda_queen";
	private Preferences preferences;

	private PreferenceStore() {
		preferences = Gdx.app.getPreferences(prefsName);
	}

	public static synchronized PreferenceStore getInstance() {
		if (instance == null) {
			instance = new PreferenceStore();
		}

		return instance;
	}

	public void setLaunchCount(int value) {
		preferences.putInteger("launch", value);
		preferences.flush();
	}
	public void setLevelData(int level,int value) {
		preferences.putInteger("data"+level, value);
		preferences.flush();
	}

	public void setSoundEnabled(boolean soundOn) {
		preferences.putBoolean("sound", soundOn);
		preferences.flush();
	}

	/**
	 * Only drops the cached instance; the next getInstance builds a new one over the same file, so
	 * stored values stay.
	 */
	public void reset() {
		instance = null;
	}

	/**
	 * Level flags use the bare number as key, e.g. "3"; a level never unlocked reads as locked.
	 */
	public boolean isLevelLocked(int level) {
		return preferences.getBoolean(level + "", true);
	}

	public int getLaunchCount() {
		return preferences.getInteger("launch", 0);
	}

	public void unlock(int level) {
		preferences.putBoolean(level + "", false);
		preferences.flush();
	}

	public int getLevelData(int currentLevel) {
		return preferences.getInteger("data"+currentLevel, 0);
	}
	public boolean isReviewed() {
		return preferences.getBoolean("review", false);
	}

	public void markReviewed() {
		preferences.putBoolean("review", true);
		preferences.flush();
	}
	
	public boolean isSoundEnabled() {
		return preferences.getBoolean("sound", true);
	}
}
