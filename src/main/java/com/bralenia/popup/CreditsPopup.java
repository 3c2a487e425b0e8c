/*
 * Slides a credits panel in from the left on open and out on any click of actor 10. When the
 * slide-out ends, the home state is set to 1, the window is hidden and popupAtlas disposed, and
 * the listener gets convert(7, true) to pair with the convert(7, false) sent by open.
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
import com.a.ui.layout.ActorAccessor;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LayoutLoader;
import com.bralenia.constants.GraphicsUtils;
import com.bralenia.game.screens.GameHandler;

/**
 * Built once from xml/creditspopup.xml and added to the stage hidden; open loads popupAtlas,
 * close unloads them.
 */
public class CreditsPopup {
	private ClickListener clickListener = new ClickListener() {
		
		private void handleSpriteClick(int id){
			// Any id, including -1 from getActorId, starts the slide-out.
			hide();
			
			switch(id){
				case 10:
					break;
			}
		}
		
		@Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);
			// Accepts the touch only while popupAtlas region 2 is non-null, i.e. after open has
			// loaded them.
			return game.resources.popupAtlas.getRegion(2) != null;
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			game.soundManager.play("sound/click.mp3");
			handleSpriteClick(GraphicsUtils.getActorId(event));
		}

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
        }
    };
	
	/**
	 * Runs only when the hide tween ends, so the panel finishes sliding before close hides the
	 * window and disposes popupAtlas.
	 */
	TweenCallback hideListener = new TweenCallback() {
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			game.homeScreen.homeState = 1;
			
			close();
			if(game.getListener()!=null)
				game.getListener().convert(7, true);
		}
	};


    private GameHandler game;
    private LayoutLoader ui;
    private Actor window;

	public CreditsPopup(GameHandler game) {
        this.game = game;
        // The layout is built from popupAtlas texture infos at construction, before any regions
        // are loaded; open applies the loaded regions later.
        ui = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), game.font,game.resources.popupAtlas.textureInfos);
        window = ui.load("xml/creditspopup.xml");
        setPopupVisible(false);
        game.stage.addActor(window);
        fitToScreen() ;
	
		// Only actor 10 gets the click listener, so it is the sole control that closes the popup.
		ui.actorsById.get(10).addListener(clickListener);

	}

    private void setPopupVisible(boolean visible) {
        window.setVisible(visible);
    }

    /**
     * Scales only when taller than 90% of Gdx.graphics.getHeight(), e.g. height 1200 against
     * getHeight() 1000 gives 900 / 1200 = 0.75.
     */
    private void fitToScreen() {
        GroupActor popup = (GroupActor) ui.actorsById.get(100);
        float popupHeight = popup.getHeight();
        float maxHeight = Gdx.graphics.getHeight() * 0.9f;

        if (popupHeight > maxHeight) {
            float scale = maxHeight / popupHeight;

            popup.setScale(scale);
        }
    }

    public void show() {
        Group panel = (Group) ui.actorsById.get(100);
        setPopupVisible(true);

        // Starts at x = -window.getWidth() with its height centred on worldHeight / 2 * unitScale.
        panel.setPosition(-window.getWidth(), game.worldHeight / 2f * game.unitScale - panel.getHeight() / 2f);

        // Eases from off-screen left to x = window width / 2 over 0.5 s with a Back.OUT overshoot,
        // e.g. width 800 moves from -800 to 400.
        Tween.to(panel, ActorAccessor.POS_X, 0.5f).target(window.getWidth() / 2).ease(Back.OUT).start(game.tweenManager);
    }

    public void hide() {
        Group panel = (Group) ui.actorsById.get(100);
        // Slides back to minus half the window width with Back.IN, and hideListener fires only at
        // END.
        Tween tween = Tween.to(panel, ActorAccessor.POS_X, 0.5f).target(-window.getWidth() / 2).ease(Back.IN).setCallbackTriggers(TweenCallback.END);
        tween.setCallback(hideListener);
        tween.start(game.tweenManager);
    }

    public void open() {
        // Regions are loaded and applied before show, so the panel appears textured and the region
        // check in touchDown passes.
        game.resources.popupAtlas.loadRegions();
        ui.applyRegions(game.resources.popupAtlas.regions);
        show();
        if(game.getListener()!=null)
        	game.getListener().convert(7, false);
    }

    public void close() {
        setPopupVisible(false);
        // Disposes the shared popupAtlas, so a later open must reload its regions.
        game.resources.popupAtlas.dispose();
    }

}
