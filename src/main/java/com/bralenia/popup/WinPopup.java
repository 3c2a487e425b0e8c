package com.bralenia.popup;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.f;
import com.bralenia.game.screens.GameHandler;
import com.common.platform.bridge.api.ExtensionInterface;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LabelActor;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;

/**
 * Level-complete popup. Callers set score, level and stars before show(), which copies them into
 * the labels and stars.
 */
public class WinPopup {

	public int score;
	public int level;
	public int stars;

	// View stuff

	private GameHandler			game;
	private LayoutLoader  	sceneLoader;
	private b_2 		popup;
	private GroupActor 	progressBar;

	// Labels
	private LabelActor				scoreLabel;
	private LabelActor				levelLabel;

	String layoutPath = "xml/winpopup.xml";


	public WinPopup(GameHandler game) {
		this.game = game;
		// loadLayout() must run first, because it creates sceneLoader and popup, which the other
		// three steps look up by id.
		loadLayout();
		scaleProgressBar();
		registerListeners();
		initLabels();
	}

	// Update stars
	
	private void updateStars(int stars) {
		GroupActor groupStar = (GroupActor)sceneLoader.actorsById.get(25);
		// There are always three children of group 25. The first `stars` take region 106 and the
		// rest take 105. stars 2 gives 106, 106, 105; 0 or less gives all 105; 3 or more gives all
		// 106.
		for (int i = 0; i < 3; i++) {
			if (i < stars) {
				((SpriteActor)groupStar.B().a(i)).
				setRegion(game.resources.winLayout.findActor(106));
			}
			else {
				((SpriteActor)groupStar.B().a(i)).
				setRegion(game.resources.winLayout.findActor(105));
			}
		}
		
	}

	private void initLabels() {
		scoreLabel = (LabelActor)sceneLoader.actorsById.get(21);
		scoreLabel.y().b.a(com.badlogic.gdx.graphics.b.a("66CD00"));

		levelLabel = (LabelActor)sceneLoader.actorsById.get(23);
		levelLabel.y().b.a(com.badlogic.gdx.graphics.b.a("66CD00"));
	}

	private void registerListeners() {
		sceneLoader.actorsById.get(16).a(clickListener);
		sceneLoader.actorsById.get(7).a(clickListener);
		sceneLoader.actorsById.get(13).a(clickListener);
		sceneLoader.actorsById.get(10).a(clickListener);
	}

	/**
	 * Scale the starbar
	 */

	private void scaleProgressBar() {
		progressBar = (GroupActor)sceneLoader.actorsById.get(3);
		float progressWidth = progressBar.m();
		// The bar only shrinks, never grows. For example, with f_2.b.b() 480 the limit is 432, so
		// m() 600 gives scale 0.72.
		float maxProgressWidth = f_2.b.b() * 0.9f;

		if (progressWidth > maxProgressWidth) {
			float scale = maxProgressWidth / progressWidth;
			progressBar.h(scale);
		}
	}


	/**
	 * loadLayout
	 */

	private void loadLayout() {
		sceneLoader = new LayoutLoader(f_2.b.a(), f_2.b.b(), game.font, game.resources.winLayout.width);
		popup = sceneLoader.load(layoutPath);
		game.stage.b(popup);

		popup.a(false);

	}


	private void onCompleted() {
		if (game.getListener() != null) {
			game.getListener().convert(3, null);
		}
	}

	private void updateLabels() 
	{
		scoreLabel.a("" + score);
		levelLabel.a("" + level);

		updateStars(stars);
	}

	public void show()
	{
		// Regions must be applied before updateLabels(), since updateStars reads 105 and 106 from
		// winLayout.
		game.resources.winLayout.prepare();
		sceneLoader.applyRegions(game.resources.winLayout.actorsById); 
		animateIn();
		updateLabels();
		// onCompleted() fires one second after show(), whether or not a button was pressed
		// meanwhile.
		game.effects.runAfter(new Runnable() {
			@Override
			public void run () {
				onCompleted();
			}
		}, 1f);
	}


	/*
	 * Animate in
	 */
	
	public void animateIn() 
	{
		a.a.c tween = (a.a.c) a.a.c.b(progressBar, 13, 0.8f)
				.a(0.01f, 0.01f).a(9);
		// completeListener acts only on eventType 1. popup.a(true) happens there, after
		// popup.a(false) in loadLayout.
		tween.a(completeListener);
		tween.a(game.tweenManager);
	}


	/**
	 * EventListener for post button actions
	 */
	com.badlogic.gdx.f.a.b.b clickListener = new com.badlogic.gdx.f.a.b.b() {
		private void handleAction(SpriteActor actor) {
			game.soundManager.play("sound/click.mp3");

			ExtensionInterface listener = game.getListener();

			switch (actor.id) {
				case 10:
					game.gameScreen.state = 1;
					// levelIndex is raised before resetLevel() so the reset sees the new index.
					game.gameScreen.levelIndex += 1;
					game.gameScreen.resetLevel();
					hide();
					break;
				case 7:
					game.gameScreen.state = 1;
					hide();
					game.gameScreen.resetLevel();
					break;
				case 13:
					game.gameScreen.state = 1;
					game.gameScreen.setPaused(false);
					game.setScreenState(2);
					game.homeScreen.setActive(true);
					hide();
					break;

				// Id 16 only notifies the listener and leaves the popup as it is.
				case 16:
					if (listener != null) {
						game.getListener().convert(6, null);
					}
					break;
			}
		}

		private void setPressedSprite(SpriteActor actor) {
			actor.setRegion(game.resources.winLayout.actorsById.get(102));
		}

		private void setReleasedSprite(SpriteActor actor) {
			if (popup.h()) {
				actor.setRegion(game.resources.winLayout.actorsById.get(101));
			}
		}

		@Override
		public boolean a (f event, float x, float y, int pointer, int button) {
			super.a(event, x, y, pointer, button);
			boolean touchDowned = false;

			SpriteActor actor = (SpriteActor)event.e();
			// actor is cast before this check, so a non-SpriteActor target throws even when
			// winLayout lacks actor 100.
			if (game.resources.winLayout.findActor(100) == null) return touchDowned;
			setPressedSprite(actor);
			touchDowned = true;
			return touchDowned;
		}

		@Override
		public void b (f event, float x, float y) {
			super.b(event, x, y);
			final SpriteActor actor = (SpriteActor)event.e();
			handleAction(actor);
		}

		@Override
		public void b (f event, float x, float y, int pointer, int button) {
			super.b(event, x, y, pointer, button);
			SpriteActor actor = (SpriteActor)event.e();
			setReleasedSprite(actor);
		}
	};


	/**
	 * Animate Completion Listener
	 */

	a.a.e completeListener = new a.a.e() {
		@Override
		public void a (int eventType, a.a.a_2<?> task) {
			if (eventType == 1) {
				popup.a(true);
			}
		}
	};

	public void hide() {
		popup.a(false);
		game.resources.winLayout.clear();
	}
	
	
}
