package com.bralenia.maze.rotate.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void loadingRunsToHome() {
        GameRunner run = new GameRunner().home();
        assertEquals(2, run.game.getScreenState());
    }
}
