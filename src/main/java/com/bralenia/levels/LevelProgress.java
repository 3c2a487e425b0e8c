package com.bralenia.levels;

public class LevelProgress {
	/**
	 * Starts at 1, matching the 1-based numbers of LevelManager.getLevel.
	 */
	private int level = 1;
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
}
