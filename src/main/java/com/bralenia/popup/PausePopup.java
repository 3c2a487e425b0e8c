/*
 * Builds a pause dialog from a layout file, adds it hidden to the stage once, and shows or hides
 * it with tweens on game.tweenManager. restart() applies fresh dialogAtlas regions, then slideIn()
 * moves group 11 in from the left while overlay actor 12 fades in. Button 9 starts slideOut(),
 * whose END callback closes the dialog, sets gameScreen.state to 1 and hides the overlay. Button 6
 * leaves for the home screen at once. One ClickListener serves both buttons and dispatches on
 * actor id.
 */
package com.bralenia.popup;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bralenia.game.screens.GameHandler;
import com.a.ui.layout.ActorAccessor;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;

import java.util.ArrayList;
import java.util.List;

/**
 * Pause dialog loaded once from xml/pausepopup.xml and reused. restart() must load the dialogAtlas
 * regions before each showing, and close() disposes them again.
 */
public class PausePopup {

    private GameHandler game;
    private LayoutLoader sceneLoader;
    private Actor popup;


    public PausePopup(GameHandler game) {
        this.game = game;
        // The loader gets the screen size, the font and dialogAtlas.infos; the actual regions are
        // pushed onto the actors later by applyRegions in restart().
        sceneLoader = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), game.font, game.resources.dialogAtlas.infos);
        popup = sceneLoader.load("xml/pausepopup.xml");

        // The dialog stays hidden until slideIn() makes it visible.
        setVisible(false);

        // The actor is added to the stage only here, so every later showing reuses this same actor
        // tree.
        game.stage.addActor(popup);

        // Add all ids to the list
        List<Integer> ids = new ArrayList<Integer>();
        // Only ids 6 and 9 get the listener, and the switches in clickListener cover exactly these
        // two; the layout must map each id to a SpriteActor or the cast fails.
        ids.add(6);
        ids.add(9);

        // Register sprite actors
        for (int i = 0, n = ids.size(); i < n; i++) {
            int id = ids.get(i);
            ((SpriteActor) sceneLoader.actorsById.get(id)).addListener(clickListener);
        }
    }

    private void setVisible(boolean visible) {
        popup.setVisible(visible);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private ClickListener clickListener = new ClickListener() {
        private void handleAction(SpriteActor actor) {
            switch (actor.id) {
                case 6: {
                    // Id 6 calls close() directly instead of slideOut(), so hideListener never
                    // runs on this path. gameScreen.state is set back to 1 here, as WinPopup's home
                    // button does, and setAdOverlayVisible(false) sends convert(19, false).
                    game.gameScreen.state = 1;
                    game.setScreenState(2);
                    close();
                    game.gameScreen.setRootVisible(false);
                    game.homeScreen.setPromoVisible(true);
                    game.homeScreen.setAdOverlayVisible(false);

                    if (game.getListener() != null) {
                        game.getListener().convert(3, null);
                    }
                }
                break;


                case 9: {
                    // The slide takes 0.5 s; close() and the state change happen only when
                    // hideListener fires at its end.
                    slideOut();
                }
                break;

            }
        }

        // Both buttons share one image pair: region 10 while pressed, region 9 when released.
        private void setPressedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 6:
                case 9:
                    actor.setRegion(game.resources.dialogAtlas.getRegion(10));
                    break;
            }
        }

        private void setReleasedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 6:
                case 9:
                    actor.setRegion(game.resources.dialogAtlas.getRegion(9));
                    break;
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // super.touchDown keeps ClickListener's press tracking so clicked() can fire on
            // release; returning true claims the touch so touchUp() is delivered.
            super.touchDown(event, x, y, pointer, button);

            // If dialogAtlas has no region 10 (not loaded), the touch returns false and no sprite is
            // swapped.
            if (game.resources.dialogAtlas.getRegion(10) == null) return false;

            SpriteActor actor = (SpriteActor) event.getTarget();

            setPressedSprite(actor);

            return true;


        }

        @Override
        public void clicked(InputEvent event, float x, float y) {

            // The click sound plays for both ids before the action runs.
            game.soundManager.play("sound/click.mp3");
            SpriteActor actor = (SpriteActor) event.getTarget();
            handleAction(actor);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // touchUp is delivered for any claimed touch, even one released off the button, so
            // region 9 is always restored.
            super.touchUp(event, x, y, pointer, button);
            SpriteActor actor = (SpriteActor) event.getTarget();
            setReleasedSprite(actor);

        }

    };

    public void fadeIn() {
        // Resets the overlay to transparent black each time, so its alpha tweens from 0 to 0.75
        // over 0.5 s however the last fade ended.
        SpriteActor overlay = (SpriteActor) sceneLoader.actorsById.get(12);
        overlay.setVisible(true);
        overlay.setColor(0, 0, 0, 0);
        Tween.to(overlay, ActorAccessor.ALPHA, 0.5f).target(0.75f).start(game.tweenManager);
    }

    public void fadeOut() {
        SpriteActor overlay = (SpriteActor) sceneLoader.actorsById.get(12);
        // Only the alpha is faded here; the overlay actor is hidden later by hideListener.
        Tween.to(overlay, ActorAccessor.ALPHA, 0.5f).target(0f).start(game.tweenManager);

    }


    /**
     * slideIn
     */

    public void slideIn() {

        Group mainGroup = (Group) sceneLoader.actorsById.get(11);
        setVisible(true);

        // x starts at minus mainGroup.getWidth(), and y is centred. For example, worldHeight 800,
        // unitScale 1 and getHeight() 300 give y = 400 - 150 = 250.
        mainGroup.setPosition(-mainGroup.getWidth(), game.worldHeight / 2f * GameHandler.unitScale - mainGroup.getHeight() / 2f);

        // Back.OUT overshoots slightly and settles; for example, width 400 moves x from -400 to
        // 200.
        Tween.to(mainGroup, ActorAccessor.POS_X, 0.5f)
                .target(mainGroup.getWidth() / 2).ease(Back.OUT)
                .start(game.tweenManager);


        fadeIn();

    }


    // slideout

    public void slideOut() {


        Group mainGroup = (Group) sceneLoader.actorsById.get(11);

        // Only the END trigger is set, so hideListener runs once, when the 0.5 s Back.IN slide
        // finishes.
        Tween tween = Tween.to(mainGroup, ActorAccessor.POS_X, 0.5f)
                .target(-mainGroup.getWidth() / 2).ease(Back.IN).setCallbackTriggers(TweenCallback.END);

        tween.setCallback(hideListener);
        tween.start(game.tweenManager);

        fadeOut();
    }

    /**
     * close() runs first and disposes dialogAtlas; the state change, convert(19, false) and hiding
     * the overlay come after it.
     */
    TweenCallback hideListener = new TweenCallback() {

        @Override
        public void onEvent(int eventType, BaseTween<?> task) {
            close();

            game.gameScreen.state = 1;

            if (game.getListener() != null) {
                game.getListener().convert(19, false);
            }

            SpriteActor overlay = (SpriteActor) sceneLoader.actorsById.get(12);
            overlay.setVisible(false);
        }
    };


    /**
     * Restart before it's slide In
     */

    public void restart() {
        // loadRegions and applyRegions must come before slideIn so the actors have dialogAtlas
        // regions when shown.
        game.resources.dialogAtlas.loadRegions();
        sceneLoader.applyRegions(game.resources.dialogAtlas.regions);
        slideIn();
        if (game.getListener() != null) {
            // This convert(19, true) is paired with convert(19, false) in hideListener.
            game.getListener().convert(19, true);
        }
    }

    public void close() {
        // Called from both the id 6 path and hideListener.
        setVisible(false);
        game.resources.dialogAtlas.dispose();
    }

}
