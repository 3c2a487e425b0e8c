package com.bralenia.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Singleton over one preferences file; every setter writes its key and then makes a second call
 * before returning.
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
		preferences.a("launch", value);
		preferences.a();
	}
	public void setLevelData(int level,int value) {
		preferences.a("data"+level, value);
		preferences.a();
	}

	public void setSoundEnabled(boolean soundOn) {
		preferences.a("sound", soundOn);
		preferences.a();
	}

	/**
	 * Only drops the cached instance; the next getInstance builds a new one over the same file, so
	 * stored values stay.
	 */
	public void reset() {
		instance = null;
	}

	/**
	 * Level flags use the bare number as key, e.g. "3"; a level never disabled reads as enabled.
	 */
	public boolean isLevelEnabled(int level) {
		return preferences.b(level + "", true);
	}

	public int getLaunchCount() {
		return preferences.b("launch", 0);
	}

	public void disableLevel(int level) {
		preferences.a(level + "", false);
		preferences.a();
	}

	public int getLevelData(int currentLevel) {
		return preferences.b("data"+currentLevel, 0);
	}
	public boolean isReviewed() {
		return preferences.b("review", false);
	}

	public void markReviewed() {
		preferences.a("review", true);
		preferences.a();
	}
	
	public boolean isSoundEnabled() {
		return preferences.b("sound", true);
	}
}
