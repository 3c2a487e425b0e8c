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
 * Pause dialog loaded once from xml/pausepopup.xml and reused. restart() must prepare popupLayout
 * before each showing, and close() clears it again.
 */
public class PausePopup {

    private GameHandler game;
    private LayoutLoader sceneLoader;
    private b_2 popup;


    public PausePopup(GameHandler game) {
        this.game = game;
        sceneLoader = new LayoutLoader(f_2.b.a(), f_2.b.b(), game.font, game.resources.popupLayout.width);
        popup = sceneLoader.load("xml/pausepopup.xml");

        setVisible(false);

        game.stage.b(popup);

        // Add all actors to the list
        List<Integer> actors = new ArrayList<Integer>();
        // Only ids 6 and 9 get clickListener. handleAction and both sprite switches test the same
        // ids, so a new button must be added in all four places. Each id must exist in the layout
        // as a SpriteActor, or the constructor throws.
        actors.add(6);
        actors.add(9);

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
            switch (actor.id) {
                case 6: {
                    // Id 6 calls close() directly instead of slideOut(), so hideListener never
                    // runs on this path. gameScreen.state is not set to 1, and convert(19, false)
                    // is not sent.
                    game.setScreenState(2);
                    close();
                    game.gameScreen.setPaused(false);
                    game.homeScreen.setActive(true);
                    game.homeScreen.setInteractive(false);

                    // getListener() may be null, and the notification is skipped then.
                    if (game.getListener() != null) {
                        game.getListener().convert(3, null);
                    }
                }
                break;


                case 9: {
                    // Id 9 only starts the slide-out. Hiding and the state change wait for
                    // hideListener.
                    slideOut();
                }
                break;

            }
        }

        private void setPressedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 6:
                case 9:
                    actor.setRegion(game.resources.popupLayout.findActor(10));
                    break;
            }
        }

        private void setReleasedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 6:
                case 9:
                    actor.setRegion(game.resources.popupLayout.findActor(9));
                    break;
            }
        }

        @Override
        public boolean a(f event, float x, float y, int pointer, int button) {
            super.a(event, x, y, pointer, button);

            boolean touchDowned = false;
            // If popupLayout has no actor 10, the touch returns false and no sprite is swapped.
            if (game.resources.popupLayout.findActor(10) == null) return touchDowned;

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

        // x starts at minus mainGroup.l(), and y is centred. For example, worldHeight 800,
        // unitScale 1 and m() 300 give y = 400 - 150 = 250.
        mainGroup.a(-mainGroup.l(), game.worldHeight / 2f * GameHandler.unitScale - mainGroup.m() / 2f);

        a.a.c.a(mainGroup, 1, 0.5f)
                .b(mainGroup.l() / 2).a(a.a.a.a_2.b)
                .a(game.tweenManager);


        fadeIn();

    }


    // slideout

    public void slideOut() {


        e mainGroup = (e) sceneLoader.actorsById.get(11);

        a.a.c tween = (a.a.c) a.a.c.a(mainGroup, 1, 0.5f)
                .b(-mainGroup.l() / 2).a(a.a.a.a_2.a).a(4);

        tween.a(hideListener);
        tween.a(game.tweenManager);

        fadeOut();
    }

    a.a.e hideListener = new a.a.e() {

        @Override
        public void a(int eventType, a.a.a_2<?> task) {
            setVisible(false);

            // state becomes 1 only when the slide-out tween calls back, not when button 9 is
            // pressed.
            game.gameScreen.state = 1;

            if (game.getListener() != null) {
                // Pairs with convert(19, true) sent in restart().
                game.getListener().convert(19, false);
            }

            SpriteActor overlay = (SpriteActor) sceneLoader.actorsById.get(12);
            overlay.a(false);
        }
    };


    /**
     * Restart before it's slide In
     */

    public void restart() {
        // prepare and applyRegions must come before slideIn so the actors have popupLayout regions
        // when shown.
        game.resources.popupLayout.prepare();
        sceneLoader.applyRegions(game.resources.popupLayout.actorsById);
        slideIn();
        if (game.getListener() != null) {
            game.getListener().convert(19, true);
        }
    }

    public void close() {
        setVisible(false);
        game.resources.popupLayout.clear();
    }

}
