/*
 * Robolectric tests of how AndroidLauncher shows the +1 button, spaces out interstitials, hands
 * the back key to Chartboost first and follows audio focus. Views are found by type under the
 * window's decor view. Ad activity is counted from the log lines the ad code writes.
 */
package com.bralenia.maze.rotate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.audio.Music;
import com.bralenia.maze.rotate.android.util.ChartboostHandler;
import com.google.android.gms.plus.PlusOneButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class LauncherAdsTest {
    private static View find(View v, Class<?> type) {
        // Searches depth-first with children in order, so it returns the first match in layout
        // order, or null.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    /** Visibility of the layout holding the first view of that type. */
    private static int shown(GameRunner r, Class<?> type) {
        // Reads the visibility of the parent layout; a missing view throws NullPointerException
        // here.
        return ((View) find(r.launcher.getWindow().getDecorView(), type).getParent()).getVisibility();
    }

    private static long ads(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains("From Cache") || l.msg.contains("onAdClosed")).count();
    }

    @Test
    public void plusOneSquareShowsOnlyOnHome() {
        GameRunner r = new GameRunner().home();
        assertEquals(View.VISIBLE, shown(r, PlusOneButton.class));
        // Actor 10 leaves the home screen, which hides the button; back returns to state 2 and
        // shows it again.
        r.tap(r.find(10));
        assertEquals(View.GONE, shown(r, PlusOneButton.class));
        r.back();
        assertEquals(2, r.game.getScreenState());
        assertEquals(View.VISIBLE, shown(r, PlusOneButton.class));
    }

    @Test
    public void interstitialOnlyAMinuteAfterTheLast() throws Exception {
        GameRunner r = new GameRunner();
        // Request 3 right after launch goes to the Chartboost handler and leaves one log line
        // there.
        r.launcher.convert(3, null);
        assertEquals(1, ads("ChartBoostHandler"));
        // With lastAdTime 61 s back, the request takes the path that logs under onAdClosed. The
        // next request, made at once, goes to Chartboost again, so only a request more than a
        // minute after lastAdTime takes that path.
        ReflectionHelpers.setField(r.launcher, "lastAdTime", System.currentTimeMillis() - 61_000);
        r.launcher.convert(3, null);
        assertEquals(1, ads("onAdClosed"));
        r.launcher.convert(3, null);
        assertEquals(2, ads("ChartBoostHandler"));
        assertEquals(1, ads("onAdClosed"));
    }

    @Test
    public void backPressGoesToChartboostFirst() throws Exception {
        GameRunner r = new GameRunner();
        Object chartboost = ReflectionHelpers.getField(r.launcher, "chartboostHandler");
        // A handler whose showCachedAd reports a shown ad consumes the back press; with the real
        // handler restored, back finishes the activity.
        ReflectionHelpers.setField(r.launcher, "chartboostHandler", new ChartboostHandler(r.launcher, r.game) {
            @Override
            public boolean showCachedAd() {
                return true;
            }
        });
        r.launcher.onBackPressed();
        assertFalse(r.launcher.isFinishing());
        ReflectionHelpers.setField(r.launcher, "chartboostHandler", chartboost);
        r.launcher.onBackPressed();
        assertTrue(r.launcher.isFinishing());
    }

    @Test
    public void audioFocusLossPausesMusicAndGainPlaysIt() throws Exception {
        GameRunner r = new GameRunner().home();
        Music music = ReflectionHelpers.getField(r.game.soundtrack, "music");
        // The listener of the launcher's last focus request receives the simulated focus changes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) r.launcher
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        assertTrue(music.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(music.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(music.isPlaying());
    }
}
