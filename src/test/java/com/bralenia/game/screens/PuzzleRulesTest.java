/*
 * Tests PuzzleScreen's board rules directly on its 9x9 grid, using the screen of a game that
 * GameRunner has brought to the home screen. Before each test the grid field is read by reflection
 * after reset, so the tests write into the very array the screen plays on. In the grid, 3 is the
 * panda, 2 the queen, 1 a block and 0 empty, as the cases use them. Private methods are reached
 * through call.
 */
package com.bralenia.game.screens;

import static org.junit.Assert.*;

import com.bralenia.maze.rotate.android.GameRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;

/** PuzzleScreen rules on the game the harness GameRunner builds. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {
    private GameRunner run;
    private GameHandler game;
    private PuzzleScreen screen;
    private int[][] grid;

    @Before
    public void start() throws Exception {
        run = new GameRunner().home();
        game = run.game;
        screen = game.gameScreen;
        screen.level = 1;
        screen.reset();
        grid = ReflectionHelpers.getField(screen, "grid");
    }

    @Test
    public void gridTurnsAreQuarterTurnsThatUndoEachOther() throws Exception {
        // Each cell gets a distinct value r*9+c, so any misplaced cell shows up.
        for (int r = 0; r < 9; r++) for (int c = 0; c < 9; c++) grid[r][c] = r * 9 + c;
        int[][] start = copy();
        call(screen, "rotateGridLeft", (Object) grid); // clockwise, paired with the right button
        // rotateGridLeft turns clockwise: the new top row is the old first column read upward, so
        // grid[0][0] becomes start[8][0] = 72.
        for (int r = 0; r < 9; r++) for (int c = 0; c < 9; c++) assertEquals(start[8 - c][r], grid[r][c]);
        call(screen, "rotateGridRight", (Object) grid);
        assertArrayEquals(start, grid);
        call(screen, "rotateGridRight", (Object) grid);
        // rotateGridRight turns anticlockwise, so grid[0][0] becomes start[0][8] = 8.
        for (int r = 0; r < 9; r++) for (int c = 0; c < 9; c++) assertEquals(start[c][8 - r], grid[r][c]);
        for (int i = 0; i < 3; i++) call(screen, "rotateGridRight", (Object) grid);
        assertArrayEquals(start, grid);
        for (int i = 0; i < 4; i++) call(screen, "rotateGridLeft", (Object) grid);
        assertArrayEquals(start, grid);
    }

    @Test
    public void pandaFallsInItsColumnUntilBlockQueenOrBottom() {
        // {row of the thing below, its value, row the panda lands on}
        int[][] cases = {{6, 1, 5}, {6, 2, 5}, {3, 1, 2}, {-1, 0, 8}};
        for (int[] k : cases) {
            clear();
            // The panda starts at (2,4) with the queen above it at (1,4) and a block in the next
            // column at (5,5), and neither of those stops the fall. A block or queen at row 6
            // stops it at row 5, a block at row 3 leaves it at row 2, and an empty column takes it
            // to row 8.
            grid[2][4] = 3;
            grid[1][4] = 2;
            grid[5][5] = 1;
            if (k[0] >= 0) grid[k[0]][4] = k[1];
            int[][] expected = copy();
            expected[2][4] = 0;
            expected[k[2]][4] = 3;
            screen.advanceTurn();
            assertArrayEquals(Arrays.toString(k), expected, grid);
        }
    }

    @Test
    public void queenOrthogonallyBesideThePandaWinsDiagonalDoesNot() {
        int[][] wins = {{4, 4, 3, 4}, {4, 4, 5, 4}, {4, 4, 4, 3}, {4, 4, 4, 5}, {0, 0, 0, 1}, {8, 8, 7, 8}};
        // The last two pairs would be neighbours in a row-major flattening (72 and 71, 8 and 9),
        // so adjacency must not wrap across rows.
        int[][] not = {{4, 4, 3, 3}, {4, 4, 5, 5}, {4, 4, 3, 5}, {4, 4, 5, 3}, {4, 4, 4, 6}, {8, 0, 7, 8}, {0, 8, 1, 0}};
        for (int[] w : wins) assertTrue(Arrays.toString(w), wins(w));
        for (int[] w : not) assertFalse(Arrays.toString(w), wins(w));
    }

    @Test
    public void heartsFollowParThresholds() throws Exception {
        // {level, moves, hearts}: level 1 par 2 (3 up to 2, 2 up to 3), level 8 par 8 (3 up to 10, 2 up to 11)
        int[][] cases = {{1, 4, 1}, {1, 3, 2}, {1, 2, 3}, {8, 12, 1}, {8, 11, 2}, {8, 10, 3}};
        for (int[] k : cases) {
            screen.level = k[0];
            ReflectionHelpers.setField(screen, "moveCount", k[1]);
            screen.updateStars();
            // updateStars stores the hearts for screen.level, which getLevelData reads back.
            assertEquals(Arrays.toString(k), k[2], game.userData.getLevelData(k[0]));
        }
    }

    private boolean wins(int[] k) {
        clear();
        grid[k[0]][k[1]] = 3;
        grid[k[2]][k[3]] = 2;
        return screen.checkWin();
    }

    private void clear() {
        for (int[] row : grid) Arrays.fill(row, 0);
    }

    private int[][] copy() {
        int[][] c = new int[9][];
        for (int r = 0; r < 9; r++) c[r] = grid[r].clone();
        return c;
    }

    /**
     * Takes the first declared method with that name, whatever its parameter types, and opens it
     * even if it is private.
     */
    private static Object call(Object o, String name, Object... args) throws Exception {
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(o, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
