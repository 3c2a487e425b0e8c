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
 * Confirmation dialog from xml/resetpopup.xml. It moves group 100 and has no overlay fade.
 */
public class ResetPopup {

    private GameHandler game;
    private LayoutLoader sceneLoader;
    private b_2 popup;


    public ResetPopup(GameHandler game) {
        this.game = game;
        sceneLoader = new LayoutLoader(f_2.b.a(), f_2.b.b(), game.font, game.resources.resetLayout.width);
        popup = sceneLoader.load("xml/resetpopup.xml");

        setVisible(false);

        game.stage.b(popup);

        // Add all actors to the list
        List<Integer> actors = new ArrayList<Integer>();
        // Ids 9 and 14 get clickListener. Any registered id closes the popup, and only 9 also
        // resets the level.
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
            // slideOut() runs before the switch for every id. So resetLevel() for id 9 runs at
            // once, while the tween is still moving, not after it ends.
            slideOut();
            switch (actor.id) {
                case 9:
                    game.gameScreen.resetLevel();
                    break;
            }
        }

        private void setPressedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 9:
                case 14:
                    actor.setRegion(game.resources.resetLayout.findActor(10));
                    break;
            }
        }

        private void setReleasedSprite(SpriteActor actor) {
            switch (actor.id) {
                case 9:
                case 14:
                    actor.setRegion(game.resources.resetLayout.findActor(9));
                    break;
            }
        }

        @Override
        public boolean a(f event, float x, float y, int pointer, int button) {
            super.a(event, x, y, pointer, button);

            boolean touchDowned = false;
            // The touch is claimed only when resetLayout has actor 2. The pressed region itself is
            // read from actor 10.
            if (game.resources.resetLayout.findActor(2) == null) return touchDowned;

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

    /**
     * slideIn
     */

    public void slideIn() {

        e mainGroup = (e) sceneLoader.actorsById.get(100);
        setVisible(true);

        // Same placement as the other popups, but x starts at minus popup.l() and the target is
        // f_2.b.a()/2.
        mainGroup.a(-popup.l(), game.worldHeight / 2f * GameHandler.unitScale - mainGroup.m() / 2f);

        a.a.c.a(mainGroup, 1, 0.5f)
                .b(f_2.b.a()/2).a(a.a.a.a_2.b)
                .a(game.tweenManager);


    }


    // slideout

    public void slideOut() {


        e mainGroup = (e) sceneLoader.actorsById.get(100);

        a.a.c tween = (a.a.c) a.a.c.a(mainGroup, 1, 0.5f)
                .b(-popup.l() / 2).a(a.a.a.a_2.a).a(4);


        tween.a(hideListener);
        tween.a(game.tweenManager);
    }

    a.a.e hideListener = new a.a.e() {

        @Override
        public void a(int eventType, a.a.a_2<?> task) {

            // close() clears resetLayout, so restart() must prepare it again before the next
            // slideIn.
            game.gameScreen.state = 1;
            close();
        }
    };


    /**
     * Restart before it's slide In
     */

    public void restart() {
        // prepare and applyRegions must come before slideIn so regions are in place when it
        // appears.
        game.resources.resetLayout.prepare();
        sceneLoader.applyRegions(game.resources.resetLayout.actorsById);
        slideIn();   // Start call slidein
    }

    public void close() {
        setVisible(false);
        game.resources.resetLayout.clear();
    }
}
