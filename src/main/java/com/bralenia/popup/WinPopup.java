/*
 * Shows the end-of-level dialog. The constructor loads the layout hidden, shrinks the progress bar
 * to fit the screen, registers one ClickListener on four buttons and colours two labels. A caller
 * sets score, level and stars and then calls show(). show() loads winPopupAtlas regions and starts
 * a tween whose BEGIN callback makes the popup visible. It then fills the labels and stars and
 * schedules convert(3, null) for one second later. Buttons 10, 7 and 13 end in hide(), which
 * disposes the atlas, so each new showing needs show() again.
 */
package com.bralenia.popup;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bralenia.game.screens.GameHandler;
import com.bralenia.levels.LevelManager;
import com.a.b.b.a.Converter;
import com.a.ui.layout.ActorAccessor;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LabelActor;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;

public class WinPopup {

	/**
	 * These public fields are read only by updateLabels() during show(), so they must be set
	 * before it.
	 */
	public int score;
	public int level;
	/**
	 * updateStars fills child i while i < stars, so values above 3 look like 3 and values of 0 or
	 * below look like 0.
	 */
	public int stars;

	// View stuff

	private GameHandler			game;
	private LayoutLoader  	sceneLoader;
	private Actor 		popup;
	private GroupActor 	progressBar;

	// Labels
	private LabelActor				scoreLabel;
	private LabelActor				levelLabel;

	String layoutPath = "xml/winpopup.xml";


	/**
	 * loadLayout() must run first; the other three steps read sceneLoader.actorsById.
	 */
	public WinPopup(GameHandler game) {
		this.game = game;
		loadLayout();
		scaleProgressBar();
		registerListeners();
		initLabels();
	}

	// Update stars
	
	private void updateStars(int stars) {
		// Group 25 must hold at least three SpriteActor children.
		GroupActor groupStar = (GroupActor)sceneLoader.actorsById.get(25);
		for (int i = 0; i < 3; i++) {
			// For example, stars 2 gives children 0 and 1 region 106 and child 2 region 105.
			if (i < stars) {
				((SpriteActor)groupStar.getChildren().get(i)).
				setRegion(game.resources.winPopupAtlas.getRegion(106));
			}
			else {
				((SpriteActor)groupStar.getChildren().get(i)).
				setRegion(game.resources.winPopupAtlas.getRegion(105));
			}
		}
		
	}

	private void initLabels() {
		scoreLabel = (LabelActor)sceneLoader.actorsById.get(21);
		scoreLabel.getStyle().fontColor.set(Color.valueOf("66CD00"));

		levelLabel = (LabelActor)sceneLoader.actorsById.get(23);
		levelLabel.getStyle().fontColor.set(Color.valueOf("66CD00"));
	}

	private void registerListeners() {
		// These four ids are the cases handled in handleAction.
		sceneLoader.actorsById.get(16).addListener(clickListener);
		sceneLoader.actorsById.get(7).addListener(clickListener);
		sceneLoader.actorsById.get(13).addListener(clickListener);
		sceneLoader.actorsById.get(10).addListener(clickListener);
	}

	/**
	 * Scale the starbar
	 */

	private void scaleProgressBar() {
		progressBar = (GroupActor)sceneLoader.actorsById.get(3);
		float progressHeight = progressBar.getHeight();
		// The bar only shrinks, never grows. For example, with Gdx.graphics.getHeight() 480 the limit
		// is 432, so getHeight() 600 gives scale 0.72.
		float maxProgressHeight = Gdx.graphics.getHeight() * 0.9f;

		if (progressHeight > maxProgressHeight) {
			float scale = maxProgressHeight / progressHeight;
			progressBar.setScale(scale);
		}
	}


	/**
	 * loadLayout
	 */

	private void loadLayout() {
		// Only textureInfos is passed here; real regions are applied in show().
		sceneLoader = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), game.font, game.resources.winPopupAtlas.textureInfos);
		popup = sceneLoader.load(layoutPath);
		game.stage.addActor(popup);

		popup.setVisible(false);

	}


	private void requestInterstitial() {
		if (game.getListener() != null) {
			game.getListener().convert(3, null);
		}
	}

	private void updateLabels() 
	{
		scoreLabel.setText("" + score);
		levelLabel.setText("" + level);

		updateStars(stars);
	}

	public void show()
	{
		// Regions must be applied before updateLabels(), since updateStars reads 105 and 106 from
		// winPopupAtlas.
		game.resources.winPopupAtlas.loadRegions();
		sceneLoader.applyRegions(game.resources.winPopupAtlas.regions); 
		animateIn();
		updateLabels();
		// requestInterstitial() fires one second after show(), whether or not a button was pressed
		// meanwhile.
		game.effects.schedule(new Runnable() {
			@Override
			public void run () {
				requestInterstitial();
			}
		}, 1f);
	}


	/*
	 * Animate in
	 */
	
	public void animateIn() 
	{
		// Tween.from starts at 0.01, 0.01 and animates back to progressBar's current values over
		// 0.8 s.
		Tween tween = Tween.from(progressBar, ActorAccessor.TEXT_SIZE_XY, 0.8f)
				.target(0.01f, 0.01f).setCallbackTriggers(TweenCallback.BEGIN | TweenCallback.COMPLETE);
		// showListener acts only on BEGIN. popup.setVisible(true) happens there,
		// after popup.setVisible(false) in loadLayout.
		tween.setCallback(showListener);
		tween.start(game.tweenManager);
	}


	/**
	 * EventListener for post button actions
	 */
	ClickListener clickListener = new ClickListener() {
		private void handleAction(SpriteActor actor) {
			game.soundManager.play("sound/click.mp3");

			// listener is read once, but case 16 calls getListener() again after the null check.
			Converter listener = game.getListener();

			switch (actor.id) {
				case 10:
					game.gameScreen.state = 1;
					// level is raised before reset() so the reset sees the new index. It stops at
					// the last level (as PuzzleScreen.unlockNextLevel does), which is then replayed.
					if (game.gameScreen.level < LevelManager.getInstance().getLevelCount())
						game.gameScreen.level += 1;
					game.gameScreen.reset();
					// Id 10 resets before hide(), while id 7 below hides first and resets after.
					hide();
					break;
				case 7:
					game.gameScreen.state = 1;
					hide();
					game.gameScreen.reset();
					break;
				case 13:
					game.gameScreen.state = 1;
					game.gameScreen.setRootVisible(false);
					game.setScreenState(2);
					game.homeScreen.setPromoVisible(true);
					hide();
					break;

				case 16:
					if (listener != null) {
						// Id 16 neither hides the popup nor changes state, so the dialog stays
						// open.
						game.getListener().convert(6, null);
					}
					break;
			}
		}

		private void setPressedSprite(SpriteActor actor) {
			actor.setRegion(game.resources.winPopupAtlas.regions.get(102));
		}

		private void setReleasedSprite(SpriteActor actor) {
			// ClickListener.touchUp calls clicked() inside super.touchUp, so a button that ran
			// hide() finds the popup invisible here. The swap to region 101 is then skipped on the
			// disposed atlas.
			if (popup.isVisible()) {
				actor.setRegion(game.resources.winPopupAtlas.regions.get(101));
			}
		}

		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);

			SpriteActor actor = (SpriteActor)event.getTarget();
			// actor is cast before this check, so a non-SpriteActor target throws even when
			// winPopupAtlas lacks region 100.
			if (game.resources.winPopupAtlas.getRegion(100) == null) return false;
			setPressedSprite(actor);
			return true;
		}

		@Override
		public void clicked (InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			final SpriteActor actor = (SpriteActor)event.getTarget();
			handleAction(actor);
		}

		@Override
		public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			SpriteActor actor = (SpriteActor)event.getTarget();
			setReleasedSprite(actor);
		}
	};


	/**
	 * Animate Completion Listener
	 */

	TweenCallback showListener = new TweenCallback() {
		@Override
		public void onEvent (int eventType, BaseTween<?> task) {
			// COMPLETE also triggers this callback, but it does nothing.
			if (eventType == TweenCallback.BEGIN) {
				popup.setVisible(true);
			}
		}
	};

	public void hide() {
		popup.setVisible(false);
		game.resources.winPopupAtlas.dispose();
	}
	
	
}
