/*
 * Robolectric tests of the home screen's buttons, its popups and the launch-counted review prompt,
 * each on a fresh GameRunner. Layout actors are reached by id through each popup's LayoutLoader,
 * where id 1 is the popup root whose visibility tells whether it is open. Settings and the launch
 * count live in the shared preferences read by prefs. Store links are read from the next started
 * activity's intent. flags restores the two static GameFlags after each test, since statics
 * outlive a test.
 */
package com.bralenia.maze.rotate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.a.b.b.a.Converter;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bralenia.constants.GameFlags;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String DETAIL = "market://details?id=com.bralenia.maze.rotate.android";
    private GameRunner run;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("save_the_panda_queen", 0);
    }

    @After
    public void flags() {
        GameFlags.musicEnabled = true;
        GameFlags.testMode = false;
    }

    private Actor home(int id) {
        // Home actors come from the scene loader's actorsById, so hidden actors are found too,
        // unlike with GameRunner.find.
        return ((LayoutLoader) ReflectionHelpers.getField(run.game.homeScreen, "scene")).actorsById.get(id);
    }

    private LayoutLoader popup(String view, String loader) {
        // The loader field has a different name in each popup, so both names are passed in.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(run.game.homeScreen, view), loader);
    }

    private String started() {
        // Each call takes the next started activity from the shadow's queue, so a second call does
        // not see the same one again.
        Intent i = shadowOf(run.launcher).getNextStartedActivity();
        return i == null ? null : i.getDataString();
    }

    private boolean launchShowsReview() {
        // Every new GameRunner is a fresh launch and counts toward the review prompt.
        run = new GameRunner().home();
        return popup("reviewPopup", "sceneLoader").actorsById.get(1).isVisible();
    }

    private void answerReview(int button, boolean reviewed) {
        // With two launches stored, the next launch is the third and shows the prompt.
        prefs().edit().putInt("launch", 2).commit();
        assertTrue(launchShowsReview());
        LayoutLoader review = popup("reviewPopup", "sceneLoader");
        run.tap(review.actorsById.get(button));
        assertFalse(review.actorsById.get(1).isVisible());
        assertEquals(reviewed, prefs().getBoolean("review", false));
    }

    @Test
    public void soundButtonFlipsSettingImageAndMusic() {
        run = new GameRunner().home();
        assertTrue(((Music) ReflectionHelpers.getField(run.game.soundtrack, "music")).isPlaying());
        for (boolean on : new boolean[] {false, true}) {
            // The first tap turns sound off (region 23, music stops), and the second turns it back
            // on (region 24, music plays).
            run.tap(home(9));
            assertEquals(on, prefs().getBoolean("sound", true));
            assertSame(run.game.resources.homeAtlas.getRegion(on ? 24 : 23), ((SpriteActor) home(9)).getRegion());
            assertEquals(on, ((Music) ReflectionHelpers.getField(run.game.soundtrack, "music")).isPlaying());
        }
    }

    @Test
    public void helpBackButtonAndBackKeyReturnHome() {
        run = new GameRunner().home();
        GroupActor help = ReflectionHelpers.getField(run.game.optionsMenu, "rootGroup");
        run.tap(home(8));
        assertEquals(5, run.game.getScreenState());
        assertTrue(help.isVisible());
        // Actor 20 inside the help group leads back to home state 2, and the back key does the
        // same.
        run.tap(help.findActor(20));
        assertEquals(2, run.game.getScreenState());
        run.tap(home(8));
        run.back();
        assertEquals(2, run.game.getScreenState());
        assertFalse(help.isVisible());
        assertTrue(home(1).isVisible());
    }

    @Test
    public void creditsOpenAndClose() {
        run = new GameRunner().home();
        LayoutLoader credits = popup("creditsPopup", "ui");
        // Narrowing the surface to 1180x800 before opening checks that the popup still centres on
        // a resized screen.
        run.graphics.onSurfaceChanged(run.gl10, 1180, 800);
        run.tap(home(15));
        assertTrue(credits.actorsById.get(1).isVisible());
        PopupTest.centred(credits.actorsById.get(100));
        run.tap(credits.actorsById.get(10));
        assertFalse(credits.actorsById.get(1).isVisible());
    }

    @Test
    public void backOnHomeAsksToExit() {
        run = new GameRunner().home();
        LayoutLoader exit = popup("exitPopup", "ui");
        View overlay = ReflectionHelpers.getField(run.launcher, "overlayLayout");
        run.back();
        assertTrue(exit.actorsById.get(1).isVisible());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(((ViewGroup) overlay).getChildAt(0) instanceof AdView);
        RelativeLayout.LayoutParams side = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
        DisplayMetrics screen = run.launcher.getResources().getDisplayMetrics();
        // The ad overlay starts right after exit actor 11, is at least 300 dp wide and still fits
        // on screen.
        assertEquals((int) exit.actorsById.get(11).getWidth(), side.leftMargin);
        assertTrue(side.width >= 300 * screen.density && side.leftMargin + side.width <= screen.widthPixels);
        // Actor 9 dismisses the popup without finishing; after another back, actor 6 finishes the
        // activity.
        run.tap(exit.actorsById.get(9));
        assertFalse(exit.actorsById.get(1).isVisible());
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(run.launcher.isFinishing());
        run.back();
        run.tap(exit.actorsById.get(6));
        assertTrue(run.launcher.isFinishing());
    }

    @Test
    public void reviewComesOnThirdLaunchAndLaterKeepsAsking() {
        assertFalse(launchShowsReview());
        assertFalse(launchShowsReview());
        assertTrue(launchShowsReview());
        // Actor 14 closes the prompt without marking a review, and the launch count starts over at
        // 0.
        run.tap(popup("reviewPopup", "sceneLoader").actorsById.get(14));
        assertFalse(popup("reviewPopup", "sceneLoader").actorsById.get(1).isVisible());
        assertFalse(prefs().getBoolean("review", false));
        assertEquals(0, prefs().getInt("launch", -1));
    }

    @Test
    public void stateSetFromAnotherThreadDuringHomeSetUpIsShownNextFrame() {
        prefs().edit().putInt("launch", 2).commit();
        run = new GameRunner();
        Converter ads = run.game.getListener();
        // The wrapped listener still forwards every event to the game's own listener.
        run.game.setListener((what, value) -> {
            if (what == 7) {   // sent while the home screen is set up, as it shows the review prompt
                // Joining makes the state change complete on another thread while home set-up is
                // still under way; the next frame must then show mode state 6 instead of home.
                Thread play = new Thread(() -> run.game.setScreenState(6));
                play.start();
                try {
                    play.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            return ads.convert(what, value);
        });
        run.home();
        assertEquals(6, run.game.getScreenState());
        assertTrue(ReflectionHelpers.<Actor>getField(run.game.modeScreen, "rootGroup").isVisible());
    }

    @Test
    public void reviewRateMarksReviewedAndOpensStore() {
        answerReview(6, true);
        assertEquals(DETAIL, started());
    }

    @Test
    public void reviewNoThanksMarksReviewedAndStopsAsking() {
        answerReview(9, true);
        assertNull(started());
        prefs().edit().putInt("launch", 2).commit();
        // Once review is true, even a third launch shows no prompt.
        assertFalse(launchShowsReview());
    }

    private void assertStores(String search, String detail) {
        // Actor 13 opens the publisher search link and actor 7 opens the detail link.
        run.tap(home(13));
        assertEquals(search, started());
        run.tap(home(7));
        assertEquals(detail, started());
    }

    @Test
    public void moreAppsAndRateOpenTheFlaggedStore() {
        run = new GameRunner().home();
        assertStores("market://search?q=pub:MBytes", DETAIL);
        GameFlags.musicEnabled = false;
        // The two static flags pick the store. Both defaults give market links. testMode on with
        // musicEnabled off gives one web link for both buttons. testMode off with musicEnabled
        // still off gives a third store's search and detail links.
        GameFlags.testMode = true;
        String amazon = "http://www.amazon.com/gp/mas/dl/android?p=com.bralenia.maze.rotate.android&showAll=1";
        assertStores(amazon, amazon);
        GameFlags.testMode = false;
        assertStores("samsungapps://SellerDetail/kuwk8swtdq", "samsungapps://ProductDetail/com.bralenia.maze.rotate.android");
    }
}
