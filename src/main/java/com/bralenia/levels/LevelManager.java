package com.bralenia.levels;

import java.util.ArrayList;

/** Loads and manages levels */
public class LevelManager {
	private static LevelManager instance = null;
	
	private int currentIndex = 0;
	/**
	 * The constructor always overwrites this with the loaded count.
	 */
	private int levelCount = 4000;
	
	private ArrayList<Level> levels;
	
	private LevelManager() {
		levels = new LevelLoader().loadLevels();
		levelCount = levels.size();
	}

	/**
	 * Gets the instance of the class.
	 * This is a singleton class.
	 */
	public static LevelManager getInstance() {
		if (instance == null)
			instance = new LevelManager();
		return instance;
	}

	/**
	 * Level numbers are 1-based: level 1 is index 0, and numbers outside 1..count throw.
	 */
	public Level getLevel(int levelNum) {
		return levels.get(levelNum-1);
	}

	public int getLevelCount() {
		return levelCount;
	}
}
