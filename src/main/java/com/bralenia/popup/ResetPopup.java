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
 * Confirmation dialog from xml/resetpopup.xml. It moves group 100 and has no overlay fade.
 */
public class ResetPopup {

    private GameHandler game;
    private LayoutLoader sceneLoader;
    private Actor popup;


    public ResetPopup(GameHandler game) {
        this.game = game;
        sceneLoader = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), game.font, game.resources.popupAtlas.textureInfos);
        popup = sceneLoader.load("xml/resetpopup.xml");

        setVisible(false);

        game.stage.addActor(popup);

        // Add all ids to the list
        List<Integer> ids = new ArrayList<Integer>();
        // Ids 9 and 14 get clickListener. Any registered id closes the popup, and only 9 also
        // resets the level.
        ids.add(9);
        ids.add(14);

        // Register sprite actors
        for (int i = 0, n = ids.size(); i < n; i++) {
            int id = ids.get(i);
            ((SpriteActor) sceneLoader.actorsById.get(id)).addListener(clickListener);
        }
    }

    private void setVisible(boolean visible) {
        popup.setVisible(visible);
    }

    private ClickListener clickListener = new ClickListener() {
        private void handleAction(SpriteActor actor) {
            // slideOut() runs before the switch for every id. So reset() for id 9 runs at
            // once, while the tween is still moving, not after it ends.
            slideOut();
            switch (actor.id) {
                case 9:
                    game.gameScreen.reset();
                    break;
            }
        }

        private void setPressedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 9:
                case 14:
                    actor.setRegion(game.resources.popupAtlas.getRegion(10));
                    break;
            }
        }

        private void setReleasedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 9:
                case 14:
                    actor.setRegion(game.resources.popupAtlas.getRegion(9));
                    break;
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            super.touchDown(event, x, y, pointer, button);

            // The touch is claimed only when popupAtlas has region 2 (loaded). The pressed region
            // itself is region 10.
            if (game.resources.popupAtlas.getRegion(2) == null) return false;

            SpriteActor actor = (SpriteActor) event.getTarget();

            setPressedSprite(actor);

            return true;


        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            game.soundManager.play("sound/click.mp3");
            SpriteActor actor = (SpriteActor) event.getTarget();
            handleAction(actor);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            SpriteActor actor = (SpriteActor) event.getTarget();
            setReleasedSprite(actor);

        }

    };

    /**
     * slideIn
     */

    public void slideIn() {

        Group mainGroup = (Group) sceneLoader.actorsById.get(100);
        setVisible(true);

        // Same placement as the other popups, but x starts at minus popup.getWidth() and the target
        // is popup.getWidth()/2.
        mainGroup.setPosition(-popup.getWidth(), game.worldHeight / 2f * GameHandler.unitScale - mainGroup.getHeight() / 2f);

        Tween.to(mainGroup, ActorAccessor.POS_X, 0.5f)
                .target(popup.getWidth()/2).ease(Back.OUT)
                .start(game.tweenManager);


    }


    // slideout

    public void slideOut() {


        Group mainGroup = (Group) sceneLoader.actorsById.get(100);

        Tween tween = Tween.to(mainGroup, ActorAccessor.POS_X, 0.5f)
                .target(-popup.getWidth() / 2).ease(Back.IN).setCallbackTriggers(TweenCallback.END);


        tween.setCallback(hideListener);
        tween.start(game.tweenManager);
    }

    TweenCallback hideListener = new TweenCallback() {

        @Override
        public void onEvent(int eventType, BaseTween<?> task) {

            // close() disposes popupAtlas, so restart() must load its regions again before the
            // next slideIn.
            game.gameScreen.state = 1;
            close();
        }
    };


    /**
     * Restart before it's slide In
     */

    public void restart() {
        // loadRegions and applyRegions must come before slideIn so regions are in place when it
        // appears.
        game.resources.popupAtlas.loadRegions();
        sceneLoader.applyRegions(game.resources.popupAtlas.regions);
        slideIn();   // Start call slidein
    }

    public void close() {
        setVisible(false);
        game.resources.popupAtlas.dispose();
    }
}
