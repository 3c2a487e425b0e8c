package com.bralenia.popup;

import a.a.c;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;
import com.bralenia.game.screens.GameHandler;

import java.util.ArrayList;

/**
 * Panel is actor 11, the background actor 12; only actors 6 and 9 take clicks.
 */
public class ExitPopup {
	
	private com.badlogic.gdx.f.a.b.b clickListener = new com.badlogic.gdx.f.a.b.b() {
		private void handleClick(SpriteActor sprite){
			switch(sprite.id){
			// Id 6 calls Gdx.app.d() at once; id 9 runs the closing tweens through confirmExit.
			case 6:
				Gdx.app.d();
				break;
			case 9:
				confirmExit();
				break;
			}
		}
		// Both ids use region 4 while pressed and region 3 once released.
		private void setPressedRegion(SpriteActor sprite) {
			switch (sprite.id) {
			case 6:
				sprite.setRegion(game.resources.exitAssets.getRegion(4));
				
				break;
			case 9:
				sprite.setRegion(game.resources.exitAssets.getRegion(4));
				break;
			}
				
		}
		
		private void setReleasedRegion(SpriteActor sprite) {
			switch (sprite.id) {
			case 6:
				sprite.setRegion(game.resources.exitAssets.getRegion(3));
				
				break;
			case 9:
				sprite.setRegion(game.resources.exitAssets.getRegion(3));
				break;
			}
				
		}
		@Override
		public boolean a(f event, float x, float y, int pointer, int button) {
	        super.a(event, x, y, pointer, button);
			boolean v = false;

			// While exitAssets are unloaded region 4 is null, so the touch is refused and no
			// pressed region is set.
			if(game.resources.exitAssets.getRegion(4) == null)
				return v;
			v = true;
			
			SpriteActor sprite = (SpriteActor) event.e();
			setPressedRegion(sprite);
			return v;

		}
	
		@Override
		public void b(f event, float x, float y) {
			game.soundManager.play("sound/click.mp3");
			handleClick((SpriteActor) event.e())	;
		}

		@Override
        public void b(f event, float x, float y, int pointer, int button) {
            super.b(event, x, y, pointer, button);
            setReleasedRegion((SpriteActor) event.e());
        }
	};
	
	a.a.e hideListener = new a.a.e() {
        
		// Unloads assets first; only with a listener does it send request 19 with false and
		// re-enable home input, undoing openMenu.
		public void a(int type, a.a.a_2<?> source) {
            close();
            game.homeScreen.state = 1;
            if(game.getListener()!=null){
            	game.getListener().request(19, false);
            	game.homeScreen.setInputEnabled(true);
            }
            ((SpriteActor)ui.actorsById.get(12)).a(false);

        }
    };


    private GameHandler game;
    private LayoutLoader ui;
    private b_2 window;
    

	public ExitPopup(GameHandler game) {
        this.game = game;
        ui = new LayoutLoader(Gdx.graphics.a(), Gdx.graphics.b(), game.font,game.resources.exitAssets.atlas);
        window = ui.load("xml/exitpopup.xml");
        setPopupVisible(false);
        game.stage.b(window);
        // The casts require actors 6 and 9 to be SpriteActors.
        ArrayList<Integer> actorsList = new ArrayList<Integer>();
        actorsList.add(6);
        actorsList.add(9);
        int clickableActorsCount = actorsList.size();
		for (int i = 0; i < clickableActorsCount; ++i) {
		Integer id = actorsList.get(i);
		SpriteActor actor = (SpriteActor) ui.actorsById.get(id);
		actor.a(clickListener);

		}
	}

    private void setPopupVisible(boolean visible) {
        window.a(visible);
    }

    public void show() {
    	SpriteActor bg = (SpriteActor) ui.actorsById.get(12);
    	bg.a(true);
    	// Reset before each opening so the type-31 tween always runs from 0 up to 3/4; hide takes
    	// it back to 0.
    	bg.b(0,0,0,0);
        c.a(bg, 31, 0.5f).b(3f/4f).a(game.tweenManager);
    }
    public void hide() {
        
        c.a((SpriteActor) ui.actorsById.get(12), 31, 0.5f).b(0f).a(game.tweenManager);
    }

    public void open() {
        e panel = (e) ui.actorsById.get(11);
        setPopupVisible(true);

        // With panel.l() = 400 the panel starts at -400, slides to 200, and confirmExit sends it
        // to -200.
        panel.a(-panel.l(), game.worldHeight / 2f * game.unitScale - panel.m() / 2f);

        c.a(panel, 1, 0.5f).b(panel.l()/2f).a(a.a.a.a_2.b).a(game.tweenManager);
        show();
    }

    public void confirmExit() {
        e panel = (e) ui.actorsById.get(11);
        // hideListener hangs on the panel tween, not the background tween; both take 0.5 s.
        c tween = (c) c.a(panel, 1, 0.5f).b(-panel.l()/2f).a(a.a.a.a_2.a).a(4);
        tween.a(hideListener);
        tween.a(game.tweenManager);
        hide();
    }
    /**
     * Loads assets before open so regions exist when the first touch arrives.
     */
    public void openMenu() {
        game.resources.exitAssets.load();
        ui.applyRegions(game.resources.exitAssets.regions);
        open();
        if(game.getListener()!=null){
    		game.getListener().request(19, true);
    		game.homeScreen.setInputEnabled(false);
    	}
        
    }

    /**
     * Leaves request 19 and input as they are; hideListener restores those.
     */
    public void close() {
        setPopupVisible(false);
        game.resources.exitAssets.unload();
    }
    
    public void reportScore() {
	 	e panel = (e) ui.actorsById.get(11);
	 	// Sends panel.l() truncated to int, e.g. 399.7 becomes 399.
	 	if(game.getListener()!=null)
	 		game.getListener().request(2,(int)panel.l());
    }
}
