package com.bralenia.levels;

public class LevelProgress {
	/**
	 * The selected mode, 1 to 4. Starts at 1, the first mode.
	 */
	private int mode = 1;
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
}
