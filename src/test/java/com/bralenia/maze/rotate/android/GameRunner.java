/*
 * Drives the whole Android game inside a JVM test. It builds AndroidLauncher through Robolectric,
 * then stands in for the GL thread by calling the AndroidGraphics surface callbacks with FakeGl.
 * Time moves only through frame, one 50 ms step at a time, and after each frame the main looper is
 * drained so work posted to it runs. Tests then find actors by layout id or by predicate, and feed
 * touches and the back key into game.stage.
 */
package com.bralenia.maze.rotate.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LabelActor;
import com.a.ui.layout.SpriteActor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.bralenia.game.screens.GameHandler;
import com.bralenia.settings.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hosts AndroidLauncher under Robolectric and plays the GL thread's part: the surface calls create(),
 * each frame calls render() with a 50 ms clock step. Touches go to game.stage at an actor's centre.
 */
public final class GameRunner {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    public final GameHandler game;
    public final AndroidGraphics graphics;
    public final GL10 gl10 = FakeGl.gl10();

    public GameRunner() {
        // every track plays 6.4 s under Robolectric's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6400, 0));
        // the store outlives a test's app: each run reads this test's preferences
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        game = (GameHandler) launcher.getApplicationListener();
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceCreated(gl10, null);
        // From here on Gdx.gl is FakeGl's, whatever onSurfaceCreated left there, before the
        // 1280x800 size change and the first frame.
        Gdx.gl = Gdx.gl20 = FakeGl.gl20();
        graphics.onSurfaceChanged(gl10, 1280, 800);
        frame();
    }

    /** One frame, 50 ms after the last. */
    public void frame() {
        // Backdating lastFrameTime makes the frame's delta 50 ms, however much real time has
        // passed.
        ReflectionHelpers.setField(graphics, "lastFrameTime", System.nanoTime() - 50_000_000L);
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void seconds(float s) {
        // Twenty frames per second of game time: seconds(1) runs 20 frames, and seconds(0.07) runs
        // 2, since i < 1.4 holds for i = 0 and 1.
        for (int i = 0; i < s * 20; i++) frame();
    }

    /** Loads up to the home screen. */
    public GameRunner home() {
        // Stops at state 2 or after 400 frames (20 s), then runs one more second; it returns even
        // if state 2 is never reached.
        for (int i = 0; i < 400 && game.getScreenState() != 2; i++) frame();
        seconds(1);
        return this;
    }

    public void tap(Actor actor) {
        touch(actor);
        seconds(1);
    }

    /** A touch down and up at the actor's centre, with no frame after it. */
    public void touch(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // touchDown and touchUp take screen coordinates, whose y runs downward, so the stage point
        // is converted first.
        game.stage.stageToScreenCoordinates(p);
        game.stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        game.stage.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }

    public void back() {
        game.stage.keyDown(Input.Keys.BACK);
        game.stage.keyUp(Input.Keys.BACK);
        seconds(1);
    }

    /** The topmost shown actor that matches, searched from the last added down. */
    public Actor find(Predicate<Actor> p) {
        return find(game.stage.getRoot(), p);
    }

    /** The topmost shown layout actor with this id. */
    public Actor find(int id) {
        // Actors of other classes count as id -1, so find(-1) matches any of them.
        return find(a -> (a instanceof SpriteActor ? ((SpriteActor) a).id : a instanceof GroupActor
                ? ((GroupActor) a).id : a instanceof LabelActor ? ((LabelActor) a).id : -1) == id);
    }

    public String text(int id) {
        return ((LabelActor) find(id)).getText().toString();
    }

    private static Actor find(Actor a, Predicate<Actor> p) {
        // A hidden actor hides its whole subtree; children are searched before their group,
        // last-added first, so the topmost match wins.
        if (!a.isVisible()) return null;
        if (a instanceof Group) {
            SnapshotArray<Actor> c = ((Group) a).getChildren();
            for (int i = c.size - 1; i >= 0; i--) {
                Actor f = find(c.get(i), p);
                if (f != null) return f;
            }
        }
        return p.test(a) ? a : null;
    }
}
