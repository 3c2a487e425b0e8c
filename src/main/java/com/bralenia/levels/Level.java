/*
 * One loaded puzzle: its byte grid, trailing field text and par.
 */
package com.bralenia.levels;

public class Level {
	public byte grid[][];
	public StringBuilder extraData;
	public int par;

	public Level(byte gameGrid[][], StringBuilder gridExtraData) {
		grid = gameGrid;
		extraData = gridExtraData;
	}
}
