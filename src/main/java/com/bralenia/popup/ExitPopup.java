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
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;
import com.bralenia.game.screens.GameHandler;

import java.util.ArrayList;

/**
 * Panel is actor 11, the background actor 12; only actors 6 and 9 take clicks.
 */
public class ExitPopup {
	
	private ClickListener clickListener = new ClickListener() {
		private void handleClick(SpriteActor sprite){
			switch(sprite.id){
			// Id 6 calls Gdx.app.exit() at once; id 9 runs the closing tweens through slideOut.
			case 6:
				Gdx.app.exit();
				break;
			case 9:
				slideOut();
				break;
			}
		}
		// Both ids use region 4 while pressed and region 3 once released.
		private void setPressedRegion(SpriteActor sprite) {
			switch (sprite.id) {
			case 6:
				sprite.setRegion(game.resources.dialogAtlas.getRegion(4));
				
				break;
			case 9:
				sprite.setRegion(game.resources.dialogAtlas.getRegion(4));
				break;
			}
				
		}
		
		private void setReleasedRegion(SpriteActor sprite) {
			switch (sprite.id) {
			case 6:
				sprite.setRegion(game.resources.dialogAtlas.getRegion(3));
				
				break;
			case 9:
				sprite.setRegion(game.resources.dialogAtlas.getRegion(3));
				break;
			}
				
		}
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	        super.touchDown(event, x, y, pointer, button);

			// Until dialogAtlas is first loaded region 4 is null, so the touch is refused and no
			// pressed region is set.
			if(game.resources.dialogAtlas.getRegion(4) == null)
				return false;
			
			SpriteActor sprite = (SpriteActor) event.getTarget();
			setPressedRegion(sprite);
			return true;

		}
	
		@Override
		public void clicked(InputEvent event, float x, float y) {
			game.soundManager.play("sound/click.mp3");
			handleClick((SpriteActor) event.getTarget())	;
		}

		@Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            setReleasedRegion((SpriteActor) event.getTarget());
        }
	};
	
	TweenCallback hideListener = new TweenCallback() {
        
		// Unloads assets first; only with a listener does it send convert(19, false) and show the
		// home square and promo strip again (setPromoVisible(true)), undoing openMenu.
		public void onEvent(int type, BaseTween<?> source) {
            close();
            game.homeScreen.homeState = 1;
            if(game.getListener()!=null){
            	game.getListener().convert(19, false);
            	game.homeScreen.setPromoVisible(true);
            }
            ((SpriteActor)ui.actorsById.get(12)).setVisible(false);

        }
    };


    private GameHandler game;
    private LayoutLoader ui;
    private Actor window;
    

	public ExitPopup(GameHandler game) {
        this.game = game;
        ui = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), game.font,game.resources.dialogAtlas.infos);
        window = ui.load("xml/exitpopup.xml");
        setPopupVisible(false);
        game.stage.addActor(window);
        // The casts require actors 6 and 9 to be SpriteActors.
        ArrayList<Integer> actorsList = new ArrayList<Integer>();
        actorsList.add(6);
        actorsList.add(9);
        int clickableActorsCount = actorsList.size();
		for (int i = 0; i < clickableActorsCount; ++i) {
		Integer id = actorsList.get(i);
		SpriteActor actor = (SpriteActor) ui.actorsById.get(id);
		actor.addListener(clickListener);

		}
	}

    private void setPopupVisible(boolean visible) {
        window.setVisible(visible);
    }

    public void show() {
    	SpriteActor bg = (SpriteActor) ui.actorsById.get(12);
    	bg.setVisible(true);
    	// Reset before each opening so the alpha tween always runs from 0 up to 3/4; hide takes
    	// it back to 0.
    	bg.setColor(0,0,0,0);
        Tween.to(bg, ActorAccessor.ALPHA, 0.5f).target(3f/4f).start(game.tweenManager);
    }
    public void hide() {
        
        Tween.to((SpriteActor) ui.actorsById.get(12), ActorAccessor.ALPHA, 0.5f).target(0f).start(game.tweenManager);
    }

    public void open() {
        Group panel = (Group) ui.actorsById.get(11);
        setPopupVisible(true);

        // With panel.getWidth() = 400 the panel starts at -400, slides to 200, and slideOut
        // sends it to -200.
        panel.setPosition(-panel.getWidth(), game.worldHeight / 2f * game.unitScale - panel.getHeight() / 2f);

        Tween.to(panel, ActorAccessor.POS_X, 0.5f).target(panel.getWidth()/2f).ease(Back.OUT).start(game.tweenManager);
        show();
    }

    public void slideOut() {
        Group panel = (Group) ui.actorsById.get(11);
        // hideListener hangs on the panel tween, not the background tween; both take 0.5 s.
        Tween tween = Tween.to(panel, ActorAccessor.POS_X, 0.5f).target(-panel.getWidth()/2f).ease(Back.IN).setCallbackTriggers(TweenCallback.END);
        tween.setCallback(hideListener);
        tween.start(game.tweenManager);
        hide();
    }
    /**
     * Loads assets before open so regions exist when the first touch arrives.
     */
    public void openMenu() {
        game.resources.dialogAtlas.loadRegions();
        ui.applyRegions(game.resources.dialogAtlas.regions);
        open();
        if(game.getListener()!=null){
    		game.getListener().convert(19, true);
    		game.homeScreen.setPromoVisible(false);
    	}
        
    }

    /**
     * Leaves message 19 and the home square and promo strip as they are; hideListener restores
     * those.
     */
    public void close() {
        setPopupVisible(false);
        game.resources.dialogAtlas.dispose();
    }
    
    public void reportPanelWidth() {
	 	Group panel = (Group) ui.actorsById.get(11);
	 	// Sends panel.getWidth() truncated to int, e.g. 399.7 becomes 399.
	 	if(game.getListener()!=null)
	 		game.getListener().convert(2,(int)panel.getWidth());
    }
}
