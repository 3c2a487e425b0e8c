package com.bralenia.popup;

import a.a.c;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LayoutLoader;
import com.bralenia.constants.GraphicsUtils;
import com.bralenia.game.screens.GameHandler;

/**
 * Built once from xml/creditspopup.xml and added to the stage hidden; open loads popupAssets,
 * close unloads them.
 */
public class CreditsPopup {
	private com.badlogic.gdx.f.a.b.b clickListener = new com.badlogic.gdx.f.a.b.b() {
		
		// Every click hides the popup first; id 10 adds nothing further.
		private void handleSpriteClick(int id){
			hide();
			
			switch(id){
				case 10:
					break;
			}
		}
		
		@Override
        public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
			super.a(event, x, y, pointer, button);
			// Accepts the touch only while popupAssets region 2 is non-null, i.e. after open has
			// loaded them.
			return game.resources.popupAssets.getRegion(2) != null;
		}
		
		@Override
		public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
			game.soundManager.play("sound/click.mp3");
			handleSpriteClick(GraphicsUtils.getSpriteType(event));
		}

        @Override
        public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
            super.b(event, x, y, pointer, button);
        }
    };
	
	a.a.e hideTween = new a.a.e() {
		
		@Override
		public void a(int type, a.a.a_2<?> source) {
			game.homeScreen.state = 1;
			
			close();
			if(game.getListener()!=null)
				game.getListener().request(7, true);
		}
	};


    private GameHandler game;
    private LayoutLoader ui;
    private b_2 window;

	public CreditsPopup(GameHandler game) {
        this.game = game;
        ui = new LayoutLoader(Gdx.graphics.a(), Gdx.graphics.b(), game.font,game.resources.popupAssets.atlas);
        window = ui.load("xml/creditspopup.xml");
        setPopupVisible(false);
        game.stage.b(window);
        fitToScreen() ;
	
		// Only actor 10 receives the click listener.
		ui.actorsById.get(10).a(clickListener);

	}

    private void setPopupVisible(boolean visible) {
        window.a(visible);
    }

    /**
     * Scales only when wider than 90% of Gdx.graphics.b(), e.g. width 1200 against b() 1000 gives
     * 900 / 1200 = 0.75.
     */
    private void fitToScreen() {
        GroupActor popup = (GroupActor) ui.actorsById.get(100);
        float poupWidth = popup.m();
        float stageWidth = Gdx.graphics.b() * 0.9f;

        if (poupWidth > stageWidth) {
            float scale = stageWidth / poupWidth;

            popup.h(scale);
        }
    }

    public void show() {
        e panel = (e) ui.actorsById.get(100);
        setPopupVisible(true);

        // Starts at x = -window.l() with its m() extent centred on worldHeight / 2 * unitScale.
        panel.a(-window.l(), game.worldHeight / 2f * game.unitScale - panel.m() / 2f);

        c.a(panel, 1, 0.5f).b(Gdx.graphics.a() / 2).a(a.a.a.a_2.b).a(game.tweenManager);
    }

    public void hide() {
        e panel = (e) ui.actorsById.get(100);
        c tween = (c) c.a(panel, 1, 0.5f).b(-window.l() / 2).a(a.a.a.a_2.a).a(4);
        tween.a(hideTween);
        tween.a(game.tweenManager);
    }

    /**
     * Regions must be loaded and applied before show, because the touch check reads region 2.
     */
    public void open() {
        game.resources.popupAssets.load();
        ui.applyRegions(game.resources.popupAssets.regions);
        show();
        if(game.getListener()!=null)
        	game.getListener().request(7, false);
    }

    public void close() {
        setPopupVisible(false);
        game.resources.popupAssets.unload();
    }

}
