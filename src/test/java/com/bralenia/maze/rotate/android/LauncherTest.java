/*
 * Robolectric tests of start-up. The first lets loading finish and expects the label at 100%,
 * screen state 2 with actor 1 of the home scene visible, and the stored "launch" preference at 1.
 * The second presses back before loading ends and expects the activity to be finishing.
 */
package com.bralenia.maze.rotate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.ui.layout.LayoutLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void loadingRunsToHome() {
        GameRunner run = new GameRunner().home();
        // percentLabel and scene are private, so ReflectionHelpers reads them by field name:
        // renaming either field breaks this test at run time, not at compile time.
        Label percent = ReflectionHelpers.getField(run.game.loadingScreen, "percentLabel");
        assertEquals("100%", percent.getText().toString());
        assertEquals(2, run.game.getScreenState());
        assertTrue(ReflectionHelpers.<LayoutLoader>getField(run.game.homeScreen, "scene").actorsById.get(1).isVisible());
        assertEquals(1, HomeTest.prefs().getInt("launch", 0));
    }

    @Test
    public void backWhileLoadingExits() {
        GameRunner run = new GameRunner();
        run.back();
        assertTrue(run.launcher.isFinishing());
    }
}
