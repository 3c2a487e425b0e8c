package com.bralenia.popup;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.bralenia.game.screens.GameHandler;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;

import java.util.ArrayList;
import java.util.List;

/**
 * Review prompt from xml/reviewpopup.xml. It shares game.resources.popupLayout with PausePopup, so
 * close() on either one clears regions the other also reads.
 */
public class ReviewPopup {

    private GameHandler game;
    private LayoutLoader sceneLoader;
    private b_2 popup;

    public ReviewPopup(GameHandler game) {
        this.game = game;
        sceneLoader = new LayoutLoader(f_2.b.a(), f_2.b.b(), game.font, game.resources.popupLayout.width);
        popup = sceneLoader.load("xml/reviewpopup.xml");

        setVisible(false);

        game.stage.b(popup);

        // Add all actors to the list
        List<Integer> actors = new ArrayList<Integer>();
        // Id 14 has no case in handleAction, so it gets only the common steps: the notification,
        // slideOut and the state change.
        actors.add(6);
        actors.add(9);
        actors.add(14);

        // Register sprite actors
        for (int i = 0, n = actors.size(); i < n; i++) {
            int actor = actors.get(i);
            ((SpriteActor) sceneLoader.actorsById.get(actor)).a(clickListener);
        }
    }

    private void setVisible(boolean visible) {
        popup.a(visible);
    }

    private com.badlogic.gdx.f.a.b.b clickListener = new com.badlogic.gdx.f.a.b.b() {
        private void handleAction(SpriteActor actor) {
            // Send message to the app
            if (game.getListener() != null) {
                // convert(7, true) is sent for every registered button, before the per-id switch.
                game.getListener().convert(7, true);
            }

            slideOut();
            game.homeScreen.state = 1;
            switch (actor.id) {
                case 6:
                    // Id 6 saves and then sends convert(6, null). Id 9 only saves. Id 14 saves
                    // nothing.
                    game.userData.save();
                    if (game.getListener() != null) {
                        game.getListener().convert(6, null);
                    }
                    break;

                case 9:
                    game.userData.save();
                    break;
            }
        }

        private void setPressedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 6:
                case 9:
                case 14:
                    actor.setRegion(game.resources.popupLayout.findActor(10));
                    break;
            }
        }

        private void setReleasedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 6:
                case 9:
                case 14:
                    actor.setRegion(game.resources.popupLayout.findActor(9));
                    break;
            }
        }


        @Override
        public boolean a(f event, float x, float y, int pointer, int button) {
            super.a(event, x, y, pointer, button);

            boolean touchDowned = false;
            // If popupLayout has no actor 2, the touch returns false and no sprite is swapped.
            if (game.resources.popupLayout.findActor(2) == null) return touchDowned;

            SpriteActor actor = (SpriteActor) event.e();

            setPressedSprite(actor);
            touchDowned = true;

            return touchDowned;


        }

        @Override
        public void b(f event, float x, float y) {
            game.soundManager.play("sound/click.mp3");
            SpriteActor actor = (SpriteActor) event.e();
            handleAction(actor);
        }

        @Override
        public void b(f event, float x, float y, int pointer, int button) {
            super.b(event, x, y, pointer, button);
            SpriteActor actor = (SpriteActor) event.e();
            setReleasedSprite(actor);

        }

    };

    public void fadeIn() {
        SpriteActor overlay = (SpriteActor) sceneLoader.actorsById.get(12);
        overlay.a(true);
        overlay.b(0, 0, 0, 0);
        a.a.c.a(overlay, 31, 0.5f).b(0.75f).a(game.tweenManager);
    }

    public void fadeOut() {
        SpriteActor overlay = (SpriteActor) sceneLoader.actorsById.get(12);
        a.a.c.a(overlay, 31, 0.5f).b(0f).a(game.tweenManager);

    }


    /**
     * slideIn
     */

    public void slideIn() {

        e mainGroup = (e) sceneLoader.actorsById.get(11);
        setVisible(true);

        // For example, popup.l() 480 puts x at -480 and the tween target at 240. y is centred from
        // worldHeight, unitScale and m().
        mainGroup.a(-popup.l(), game.worldHeight / 2f * GameHandler.unitScale - mainGroup.m() / 2f);

        a.a.c.a(mainGroup, 1, 0.5f)
                .b(popup.l() / 2).a(a.a.a.a_2.b)
                .a(game.tweenManager);


        fadeIn();
    }


    // slideout

    public void slideOut() {


        e mainGroup = (e) sceneLoader.actorsById.get(11);

        a.a.c tween = (a.a.c) a.a.c.a(mainGroup, 1, 0.5f)
                .b(-popup.l() / 2).a(a.a.a.a_2.a).a(4);

        tween.a(hideListener);
        tween.a(game.tweenManager);

        fadeOut();
    }

    a.a.e hideListener = new a.a.e() {

        @Override
        public void a(int eventType, a.a.a_2<?> task) {

            // homeScreen.state is set to 1 again here, once the slide-out ends. It was already set
            // when the button was pressed.
            game.homeScreen.state = 1;

            // Send message to the app
            if (game.getListener() != null) {
                game.getListener().convert(19, false);
            }

            // The overlay is switched off before close() clears popupLayout.
            SpriteActor overlay = (SpriteActor) sceneLoader.actorsById.get(12);
            overlay.a(false);

            close();
        }
    };


    /**
     * Restart before it's slide In
     */

    public void restart() {
        game.resources.popupLayout.prepare();
        sceneLoader.applyRegions(game.resources.popupLayout.actorsById);
        slideIn();   // Start call slidein
    }

    public void close() {
        setVisible(false);
        game.resources.popupLayout.clear();
    }
}
