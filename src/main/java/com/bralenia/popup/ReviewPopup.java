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
 * Review prompt from xml/reviewpopup.xml. It shares game.resources.dialogAtlas with PausePopup, so
 * close() on either one disposes regions the other also reads.
 */
public class ReviewPopup {

    private GameHandler game;
    private LayoutLoader sceneLoader;
    private Actor popup;

    public ReviewPopup(GameHandler game) {
        this.game = game;
        sceneLoader = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), game.font, game.resources.dialogAtlas.infos);
        popup = sceneLoader.load("xml/reviewpopup.xml");

        setVisible(false);

        game.stage.addActor(popup);

        // Add all ids to the list
        List<Integer> ids = new ArrayList<Integer>();
        // Id 14 has no case in handleAction, so it gets only the common steps: the notification,
        // slideOut and the state change.
        ids.add(6);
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
            // Send message to the app
            if (game.getListener() != null) {
                // convert(7, true) is sent for every registered button, before the per-id switch.
                game.getListener().convert(7, true);
            }

            slideOut();
            game.homeScreen.homeState = 1;
            switch (actor.id) {
                case 6:
                    // Id 6 marks the review done and then sends convert(6, null). Id 9 only marks
                    // it done. Id 14 marks nothing.
                    game.userData.markReviewed();
                    if (game.getListener() != null) {
                        game.getListener().convert(6, null);
                    }
                    break;

                case 9:
                    game.userData.markReviewed();
                    break;
            }
        }

        private void setPressedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 6:
                case 9:
                case 14:
                    actor.setRegion(game.resources.dialogAtlas.getRegion(10));
                    break;
            }
        }

        private void setReleasedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 6:
                case 9:
                case 14:
                    actor.setRegion(game.resources.dialogAtlas.getRegion(9));
                    break;
            }
        }


        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            super.touchDown(event, x, y, pointer, button);

            // If dialogAtlas has no region 2 (not loaded), the touch returns false and no sprite is
            // swapped.
            if (game.resources.dialogAtlas.getRegion(2) == null) return false;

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

    public void fadeIn() {
        SpriteActor overlay = (SpriteActor) sceneLoader.actorsById.get(12);
        overlay.setVisible(true);
        overlay.setColor(0, 0, 0, 0);
        Tween.to(overlay, ActorAccessor.ALPHA, 0.5f).target(0.75f).start(game.tweenManager);
    }

    public void fadeOut() {
        SpriteActor overlay = (SpriteActor) sceneLoader.actorsById.get(12);
        Tween.to(overlay, ActorAccessor.ALPHA, 0.5f).target(0f).start(game.tweenManager);

    }


    /**
     * slideIn
     */

    public void slideIn() {

        Group mainGroup = (Group) sceneLoader.actorsById.get(11);
        setVisible(true);

        // For example, popup.getWidth() 480 puts x at -480 and the tween target at 240. y is
        // centred from worldHeight, unitScale and getHeight().
        mainGroup.setPosition(-popup.getWidth(), game.worldHeight / 2f * GameHandler.unitScale - mainGroup.getHeight() / 2f);

        Tween.to(mainGroup, ActorAccessor.POS_X, 0.5f)
                .target(popup.getWidth() / 2).ease(Back.OUT)
                .start(game.tweenManager);


        fadeIn();
    }


    // slideout

    public void slideOut() {


        Group mainGroup = (Group) sceneLoader.actorsById.get(11);

        Tween tween = Tween.to(mainGroup, ActorAccessor.POS_X, 0.5f)
                .target(-popup.getWidth() / 2).ease(Back.IN).setCallbackTriggers(TweenCallback.END);

        tween.setCallback(hideListener);
        tween.start(game.tweenManager);

        fadeOut();
    }

    TweenCallback hideListener = new TweenCallback() {

        @Override
        public void onEvent(int eventType, BaseTween<?> task) {

            // homeScreen.homeState is set to 1 again here, once the slide-out ends. It was already
            // set when the button was pressed.
            game.homeScreen.homeState = 1;

            // Send message to the app
            if (game.getListener() != null) {
                game.getListener().convert(19, false);
            }

            // The overlay is switched off before close() disposes dialogAtlas.
            SpriteActor overlay = (SpriteActor) sceneLoader.actorsById.get(12);
            overlay.setVisible(false);

            close();
        }
    };


    /**
     * Restart before it's slide In
     */

    public void restart() {
        game.resources.dialogAtlas.loadRegions();
        sceneLoader.applyRegions(game.resources.dialogAtlas.regions);
        slideIn();   // Start call slidein
    }

    public void close() {
        setVisible(false);
        game.resources.dialogAtlas.dispose();
    }
}
