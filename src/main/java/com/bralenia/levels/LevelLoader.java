/*
 * Reads levels/level.txt as whitespace-separated records of '@'-separated fields. The first 81
 * fields fill a 9x9 grid row by row, field 81 is the par, and any later fields are rejoined with
 * '@' as extra data.
 */
package com.bralenia.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Scanner;

public class LevelLoader {
	ArrayList<String> tokens = null;

	private byte[][] grid = null;

	private void fillGrid(ArrayList<String> tokens) {
		int index = 0;
		for (byte i = 0; i < 9; i++)
			for (byte j = 0; j < 9; j++) {
				// Row-major: cell [i][j] takes token i*9+j, e.g. [1][0] reads token 9; fewer than
				// 81 tokens make tokens.get throw.
				grid[i][j] = Byte.parseByte(tokens.get(index));
				index++;
			}
	}

	public ArrayList<Level> loadLevels() {
		ArrayList<Level> levels = new ArrayList<Level>();
		FileHandle file = Gdx.files.internal("levels/level.txt");
		BufferedReader stream = new BufferedReader(file.reader());
		Scanner scan = new Scanner(stream);
		tokens = new ArrayList<String>();

		while (scan.hasNext()) {
			tokens = new ArrayList<String>();

			// A fresh grid is made for each record, since each Level keeps the array reference it
			// is given.
			grid = new byte[9][9];

			String line = scan.next();

			String[] splitData = line.split("@");

			for (int i = 0; i < splitData.length; ++i) {
				tokens.add(splitData[i]);
			}

			StringBuilder gridData = new StringBuilder();

			for (int i = 82; i < splitData.length; ++i) {
				gridData.append(splitData[i] + "@");
			}

			// Removes the trailing "@"; a line with only 82 fields leaves the builder empty.
			if (gridData.length() > 0)
				gridData.deleteCharAt(gridData.length() - 1);

			fillGrid(tokens);

			Level level = new Level(grid, gridData);
			level.par = Integer.parseInt(splitData[81]);
			levels.add(level);
		}

		scan.close();

		return levels;
	}
}
