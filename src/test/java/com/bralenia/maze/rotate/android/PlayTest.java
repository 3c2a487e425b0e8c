/*
 * Drives the running game by tapping actors found by id, to check the level lists and play through
 * to the win popup. cell walks from the stage to the level list's rows of four. open taps from
 * home into a mode and a level. turn taps left or right once per step letter and advances game
 * time. solve feeds a level's own hint string to turn, so the win tests follow whatever solution
 * the level data holds. Each test starts its own GameRunner at home and keeps it in run for these
 * helpers.
 */
package com.bralenia.maze.rotate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LabelActor;
import com.a.ui.layout.SpriteActor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.bralenia.textures.TextureAtlases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private GameRunner run;

    /** Cell i (from 0) of the visible level list. */
    private GroupActor cell(int i) {
        // Hidden roots are skipped, so only the list of the screen now shown is found. When no
        // visible group has a ScrollPane child, the AssertionError below ends the test.
        for (Actor root : run.game.stage.getActors()) {
            if (!root.isVisible() || !(root instanceof GroupActor)) continue;
            for (Actor a : ((GroupActor) root).getChildren()) {
                if (a instanceof ScrollPane) {
                    // The scroll pane's actor holds one group per row of four cells. Cell 5, for
                    // example, is row 5/4 = 1, child 5%4 = 1.
                    GroupActor row = (GroupActor) ((GroupActor) ((ScrollPane) a).getActor()).getChild(i / 4);
                    return (GroupActor) row.getChild(i % 4);
                }
            }
        }
        throw new AssertionError("no level list");
    }

    private static TextureRegion region(Actor a) {
        return ((SpriteActor) a).getRegion();
    }

    /** From home: play, a mode, then the level in cell i. */
    private void open(int mode, int i) {
        run.tap(run.find(10));
        run.tap(run.find(mode));
        // A negative i stops on the level list, for tests that inspect the cells before tapping
        // one.
        if (i >= 0) run.tap(cell(i).findActor(3));
    }

    private void turn(String steps) {
        for (char c : steps.toCharArray()) {
            // Any letter other than 'L' taps actor 3, so each step is one tap of one of the two
            // buttons.
            run.tap(run.find(c == 'L' ? 2 : 3));
            // Game time advances a second after each tap and three more after the last. Assertions
            // then see the board after the turns have run.
            run.seconds(1);
        }
        run.seconds(3);
    }

    /** Follows the current level's hint steps (0 left, 1 right). */
    private void solve() {
        // Every '@' is dropped and the digits are mapped to letters, so a hint "@10" would become
        // "RL". The level read is the one gameScreen.level names, which is the one on screen now.
        turn(run.game.levelManager.getLevel(run.game.gameScreen.level).extraData.toString()
                .replace("@", "").replace('0', 'L').replace('1', 'R'));
    }

    @Test
    public void modesOpenTheirLevelListsAndBackReturns() {
        run = new GameRunner().home();
        run.tap(run.find(10));
        assertEquals(6, run.game.getScreenState());
        // These are the first level numbers of the four modes, opened by actors 6 to 9. Cell 5
        // must show first+5, e.g. 1006 for the second mode, which checks that numbering runs on
        // across rows.
        int[] first = {1, 1001, 2001, 3001};
        for (int m = 0; m < 4; m++) {
            run.tap(run.find(6 + m));
            assertEquals(4, run.game.getScreenState());
            assertEquals("" + first[m], ((LabelActor) cell(0).findActor(4)).getText().toString());
            assertEquals("" + (first[m] + 5), ((LabelActor) cell(5).findActor(4)).getText().toString());
            // Back from a level list returns to state 6. The extra back after the loop must reach
            // state 2, with actor 10 shown again.
            run.back();
            assertEquals(6, run.game.getScreenState());
        }
        run.back();
        assertEquals(2, run.game.getScreenState());
        assertTrue(run.find(10).isVisible());
    }

    @Test
    public void levelListShowsLocksHeartsAndCurrentLevel() {
        run = new GameRunner().home();
        // Levels 2 and 3 are unlocked, and levels 1 and 2 are given 3 and 1 as level data, so
        // cells 0 to 3 hold four cases. Cell 0 gets region 6 and cell 2 region 8. Cell 3, level 4,
        // is never unlocked: it gets region 5, its group 25 is hidden, and tapping it leaves the
        // state at 4. With data 3, child 2 of group 25 gets region 11. With data 1, child 0 gets
        // region 11 and child 1 gets region 12.
        run.game.userData.unlock(2);
        run.game.userData.unlock(3);
        run.game.userData.setLevelData(1, 3);
        run.game.userData.setLevelData(2, 1);
        open(6, -1);
        TextureAtlases atlas = run.game.resources;
        assertSame(atlas.levelAtlas.getRegion(6), region(cell(0).findActor(3)));
        assertSame(atlas.levelAtlas.getRegion(8), region(cell(2).findActor(3)));
        assertSame(atlas.levelAtlas.getRegion(5), region(cell(3).findActor(3)));
        GroupActor full = (GroupActor) cell(0).findActor(25);
        GroupActor one = (GroupActor) cell(1).findActor(25);
        assertSame(atlas.levelAtlas.getRegion(11), region(full.getChild(2)));
        assertSame(atlas.levelAtlas.getRegion(11), region(one.getChild(0)));
        assertSame(atlas.levelAtlas.getRegion(12), region(one.getChild(1)));
        assertFalse(cell(3).findActor(25).isVisible());
        run.tap(cell(3).findActor(3));
        assertEquals(4, run.game.getScreenState());
    }

    @Test
    public void levelOneTurnsFallsWinsAndKeepsBestHearts() {
        run = new GameRunner().home();
        open(6, 0);
        assertEquals(3, run.game.getScreenState());
        assertEquals("1", run.text(17));
        assertEquals("0", run.text(20));
        Actor panda = null;
        // The sprite with textureId 4 is the one whose position must change on a turn. If no tile
        // had that id, panda would stay null and the next line would throw.
        for (SpriteActor t : run.game.gameScreen.tileSprites) if (t.textureId == 4) panda = t;
        float x = panda.getX(), y = panda.getY();
        Actor board = run.find(4);
        turn("R");
        // One right turn leaves the board at -90 degrees and the counter in text 20 at 1.
        assertEquals(-90, board.getRotation(), 0.01);
        assertEquals("1", run.text(20));
        assertTrue(panda.getX() != x || panda.getY() != y);
        turn("L");
        // After R then L the win popup is up: text 21 shows 2, every child of group 25 gets region
        // 106 of the win atlas, level 1's data becomes 3 and level 2 unlocks.
        assertEquals("2", run.text(21));
        assertEquals("1", run.text(23));
        GroupActor hearts = (GroupActor) run.find(25);
        for (Actor h : hearts.getChildren()) assertSame(run.game.resources.winPopupAtlas.getRegion(106), region(h));
        assertEquals(3, run.game.userData.getLevelData(1));
        assertFalse(run.game.userData.isLevelLocked(2));

        // Actor 7 replays level 1. Winning in four steps shows 4 in text 21, yet heart child 2
        // still gets region 106 and the saved data stays 3.
        run.tap(run.find(7));
        turn("LRRL");
        assertEquals("4", run.text(21));
        assertSame(run.game.resources.winPopupAtlas.getRegion(106), region(hearts.getChild(2)));
        assertEquals(3, run.game.userData.getLevelData(1));
    }

    @Test
    public void winPopupNextReplayHomeAndRate() {
        run = new GameRunner().home();
        open(6, 0);
        // Each solve wins the level on screen. Actor 7 replays it, so text 17 stays 1 and the
        // counter goes back to 0. Actor 10 moves on to level 2. Actor 16 starts a view intent for
        // this package's store page, and actor 13 returns to state 2.
        solve();
        run.tap(run.find(7));
        assertEquals("1", run.text(17));
        assertEquals("0", run.text(20));
        solve();
        run.tap(run.find(10));
        assertEquals("2", run.text(17));
        assertEquals("0", run.text(20));
        assertEquals(3, run.game.getScreenState());
        solve();
        run.tap(run.find(16));
        Intent store = shadowOf(run.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bralenia.maze.rotate.android", store.getDataString());
        run.tap(run.find(13));
        assertEquals(2, run.game.getScreenState());
        assertTrue(run.find(10).isVisible());

        // Level 8 is unlocked directly so that cell 7 can be opened. After winning it, actor 10
        // shows level 8 again with the counter at 0.
        run.game.userData.unlock(8);
        open(6, 7);
        solve();
        run.tap(run.find(10));
        assertEquals("8", run.text(17));
        assertEquals("0", run.text(20));
    }
}
