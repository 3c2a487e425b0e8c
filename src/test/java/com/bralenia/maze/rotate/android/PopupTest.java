/*
 * Checks the pause, reset and hint popups of a level, and the back key and app pause that raise
 * them. level1 taps from home into level 1, and popup state is read from gameScreen.state: 3 while
 * paused, 1 once play goes on. shown tests an actor and all its ancestors for visibility plus
 * stage membership. board and tiles fold the counter, board rotation and each tile's texture and
 * position into one string, so equal strings mean an unchanged game. The hint tests rely on
 * Chartboost reporting a rewarded video only after offerRewardedVideo.
 */
package com.bralenia.maze.rotate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.a.ui.layout.SpriteActor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    static boolean shown(Actor actor) {
        // Walking up through getParent makes a child of a hidden popup group count as not shown
        // even when its own flag is visible. An actor taken off the stage also counts as not
        // shown.
        for (Actor a = actor; a != null; a = a.getParent()) if (!a.isVisible()) return false;
        return actor.getStage() != null;
    }

    static GameRunner level1() {
        return level1(new GameRunner().home());
    }

    /** From home: play, beginner, level 1. */
    static GameRunner level1(GameRunner r) {
        r.tap(r.find(10));
        r.tap(r.find(6));
        // Level 1's cell is found by its user object "1", not by its position in the list.
        r.tap(r.find(a -> a instanceof SpriteActor && "1".equals(a.getUserObject())));
        assertEquals(3, r.game.getScreenState());
        return r;
    }

    /** A popup's group 100 ends centred in its full-screen parent. */
    static void centred(Actor dialog) {
        // Only the horizontal centres are compared, to within 0.01.
        assertEquals(dialog.getParent().getWidth() / 2, dialog.getX() + dialog.getWidth() / 2, 0.01f);
    }

    static boolean logged(String tag, String text) {
        // ShadowLog keeps what was logged through android.util.Log, and this checks for a message
        // under tag that starts with text. An empty text matches any message under tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(text));
    }

    /** Checks the pause popup is up and returns its resume button. */
    private static Actor paused(GameRunner r) {
        assertEquals(3, r.game.gameScreen.state);
        Actor resume = r.find(9);
        assertTrue(resume instanceof SpriteActor);
        return resume;
    }

    private static void resumes(GameRunner r, Actor resume) {
        r.tap(resume);
        assertEquals(1, r.game.gameScreen.state);
        assertFalse(shown(resume));
    }

    private static String board(GameRunner r) {
        return r.text(20) + tiles(r);
    }

    private static String tiles(GameRunner r) {
        StringBuilder s = new StringBuilder("" + r.find(4).getRotation());
        for (SpriteActor t : r.game.gameScreen.tileSprites) s.append(t.textureId).append(t.getX()).append(t.getY());
        return s.toString();
    }

    @Test
    public void pauseButtonThenResume() {
        GameRunner r = level1();
        // The managed texture count must be the same after pause and resume, so the popup must not
        // leave extra textures loaded.
        int textures = Texture.getNumManagedTextures();
        r.tap(r.find(11));
        resumes(r, paused(r));
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    @Test
    public void backKeyThenHomeGoesHomeWithAnAd() {
        GameRunner r = level1();
        r.back();
        paused(r);
        r.tap(r.find(6));
        assertEquals(2, r.game.getScreenState());
        // Either log line passes, so the test holds whichever ad route the trip home takes.
        assertTrue(logged("ChartBoostHandler", "Loading Interstitial From Cache") || logged("onAdClosed", ""));
        // Re-entering level 1 must start clean: one tap of actor 3 makes the counter 1, and the
        // pause button opens the popup again.
        level1(r);
        r.tap(r.find(3));
        assertEquals("1", r.text(20));
        r.tap(r.find(11));
        paused(r);
    }

    @Test
    public void appPausingThenResume() throws InterruptedException {
        GameRunner r = level1();
        // libGDX's AndroidGraphics.pause blocks until the render thread takes the pause, which it
        // logs as "paused". Frames are therefore drawn on this thread until that log appears;
        // without it, controller.pause would not return.
        Thread gl = new Thread(() -> {
            while (!logged("AndroidGraphics", "paused")) r.graphics.onDrawFrame(r.gl10);
        });
        gl.start();
        r.controller.pause();
        gl.join();
        Actor resume = paused(r);
        r.controller.resume();
        // A second of game time lets the resumed render loop run before the resume button is
        // tapped.
        r.seconds(1);
        resumes(r, resume);
    }

    @Test
    public void resetRestartsAndCancelKeepsMoves() {
        GameRunner r = level1();
        // This snapshot, taken before any move, is what a reset must bring back.
        String start = board(r);
        r.tap(r.find(3));
        r.seconds(1);
        String moved = board(r);
        assertNotEquals(start, moved);
        // Actor 13 opens the reset popup and actor 14 cancels it, leaving state 1 and the board as
        // moved.
        r.tap(r.find(13));
        r.tap(r.find(14));
        assertEquals(1, r.game.gameScreen.state);
        assertEquals(moved, board(r));
        r.graphics.onSurfaceChanged(r.gl10, 1180, 800);   // the surface narrows after the stage is laid out
        r.tap(r.find(13));
        // The check runs after the width drops to 1180, so the popup must be laid out for the
        // current surface, not for the size the stage first had.
        centred(r.find(100));
        Actor reset = r.find(9);
        // Actor 9 in the reset popup confirms: the popup goes away, play resumes and the board
        // string equals the start again.
        r.tap(reset);
        assertFalse(shown(reset));
        assertEquals(1, r.game.gameScreen.state);
        assertEquals(start, board(r));
    }

    @Test
    public void hintWithVideoWalksTheSteps() {
        GameRunner r = level1();
        // One rewarded video becomes available at location "Achievements", which the hint popup
        // then plays to the end.
        Chartboost.offerRewardedVideo("Achievements");
        Actor left = r.find(2), right = r.find(3);
        String start = tiles(r);
        // One right turn comes before the hint. After the video the tiles match start again, the
        // finger sits on the right button and the left is untouchable.
        r.tap(right);
        r.tap(r.find(12));
        r.tap(r.find(9));
        assertEquals(1, r.game.gameScreen.state);
        assertEquals(start, tiles(r));
        Actor finger = r.find(21);
        assertEquals(right.getX(), finger.getX(), 0.01f);
        assertEquals(Touchable.disabled, left.getTouchable());
        // Taking the first step moves the finger to the left button and makes the right
        // untouchable, so only the next step's button can be tapped.
        r.tap(right);
        r.seconds(1);
        assertTrue(shown(finger));
        assertEquals(left.getX(), finger.getX(), 0.01f);
        assertEquals(Touchable.disabled, right.getTouchable());
    }

    @Test
    public void hintWithoutVideoSaysSorryAndOkCloses() {
        GameRunner r = level1();
        // Narrowed as in the reset test. Without a video, actor 9 leads to the sorry text in text
        // 4, actor 14 closes it, and no actor 21 exists afterwards.
        r.graphics.onSurfaceChanged(r.gl10, 1180, 800);
        r.tap(r.find(12));
        centred(r.find(100));
        r.tap(r.find(9));
        assertEquals("Sorry no video found", r.text(4));
        Actor ok = r.find(14);
        r.tap(ok);
        assertEquals(1, r.game.gameScreen.state);
        assertFalse(shown(ok));
        assertNull(r.find(21));
    }
}
