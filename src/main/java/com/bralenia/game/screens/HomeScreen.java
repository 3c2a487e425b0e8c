/*
 * Builds the home menu from an XML layout and adds it, hidden, to the shared stage. refresh() runs
 * each time state 2 is entered: it reloads homeAtlas, applies its regions and syncs the sound
 * button. It may also open the review prompt and rebuilds the two frame animations. One shared
 * click listener swaps button art on press and release and, on click, acts by actor id by changing
 * the game state, calling the host listener or opening popups. homeState records which popup is
 * open, and handleBack uses it to decide what the back key closes.
 */
package com.bralenia.game.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.a.b.b.a.Converter;
import com.a.b.a.StateTimeAnimation;
import com.a.ui.layout.ActorAccessor;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.Gdx;
import com.bralenia.constants.GraphicsUtils;
import com.bralenia.popup.CreditsPopup;
import com.bralenia.popup.ExitPopup;
import com.bralenia.popup.ReviewPopup;

public class HomeScreen {
	/**
	 * actorsById gives every actor by the id set in the layout file. All button lookups go through
	 * it.
	 */
	LayoutLoader scene;
	private Actor rootGroup;

	String layoutPath = "xml/homescreen.xml";

	private GameHandler game;
	/**
	 * 1 means no popup, 2 means exitPopup is open, 3 means the review prompt is shown and 4 means
	 * creditsPopup is open.
	 */
	public int homeState;
	private ReviewPopup reviewPopup;
	private ExitPopup exitPopup;
	private CreditsPopup creditsPopup;
	private SpriteActor leftIcon, rightIcon;
	private StateTimeAnimation leftMotion, rightMotion;

	/**
	 * Limits checkReviewPrompt to the first refresh of this instance, even though refresh runs on
	 * every return home.
	 */
	private boolean firstRun = true;

	/**
	 * Shared by the six buttons bound in bindListeners. Id 9 has no press art because its region
	 * is set by toggleSound.
	 */
	ClickListener buttonListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// Each press region is one above its release region in touchUp: 7 uses 22/21, 8 uses
			// 6/5, 10 uses 19/18, 13 uses 9/8 and 15 uses 3/2.
			switch (GraphicsUtils.getActorId(event)) {
			case 7:
				((SpriteActor) scene.actorsById.get(7)).setRegion(game.resources.homeAtlas
						.getRegion(22));
				break;
			case 8:
				((SpriteActor) scene.actorsById.get(8))
						.setRegion(game.resources.homeAtlas
								.getRegion(6));
				break;
			case 10:
				((SpriteActor) scene.actorsById.get(10))
						.setRegion(game.resources.homeAtlas.getRegion(19));
				break;
			case 13:
				((SpriteActor) scene.actorsById.get(13))
						.setRegion(game.resources.homeAtlas
								.getRegion(9));
				break;
			case 15:
				((SpriteActor) scene.actorsById.get(15)).setRegion(game.resources.homeAtlas
						.getRegion(3));
				break;
			}

			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);

			Converter converter = game.getListener();

			int action = GraphicsUtils.getActorId(event);
			// The click sound plays for every button, including ids with no case below.
			game.soundManager.play("sound/click.mp3");

			switch (action) {
			case 7:
				if (converter != null) {
					converter.convert(6, null);
				}
				break;
			// The optionsMenu opens on the next frame, when initActiveScreen sees state 5.
			// setPromoVisible(false) then sends codes 9 and 7 as false.
			case 8:
				game.setScreenState(5);
				hide();
				setPromoVisible(false);
				break;
			case 9:
				toggleSound();
				break;
			case 10:
				// The root group is hidden here as well as by hide(), and code 9 is sent as false
				// after setScreenState has already sent it for state 6.
				rootGroup.setVisible(false);
				game.setScreenState(6);
				hide();
				if (converter != null) {
					converter.convert(9, false);
				}
				break;
			case 13:
				if (converter != null) {
					converter.convert(5, null);
				}
				break;
			case 15:
				// homeState 4 lets the back key close creditsPopup through handleBack.
				homeState = 4;
				creditsPopup.open();
				break;
			}

			super.clicked(event, x, y);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y,
				int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);

			switch (GraphicsUtils.getActorId(event)) {
			case 7:
				((SpriteActor) scene.actorsById.get(7)).setRegion(game.resources.homeAtlas
						.getRegion(21));
				break;
			case 8:
				((SpriteActor) scene.actorsById.get(8))
						.setRegion(game.resources.homeAtlas
								.getRegion(5));
				break;
			case 10:
				((SpriteActor) scene.actorsById.get(10))
						.setRegion(game.resources.homeAtlas.getRegion(18));
				break;
			case 13:
				((SpriteActor) scene.actorsById.get(13))
						.setRegion(game.resources.homeAtlas
								.getRegion(8));
				break;
			case 15:
				((SpriteActor) scene.actorsById.get(15)).setRegion(game.resources.homeAtlas
						.getRegion(2));
				break;
			}
		}
	};

	/**
	 * createScene must run first, since layoutScene, bindListeners and the icon lookups all read
	 * scene.actorsById. The animations are not built here, so render depends on refresh having
	 * run, which initActiveScreen does before any state 2 frame.
	 */
	public HomeScreen(GameHandler g) {
		game = g;
		createScene();
		layoutScene();

		bindListeners();
		homeState = 1;

		reviewPopup = new ReviewPopup(g);
		exitPopup = new ExitPopup(g);
		creditsPopup = new CreditsPopup(g);

		leftIcon = (SpriteActor) scene.actorsById.get(5);
		rightIcon = (SpriteActor) scene.actorsById.get(6);

		setupIcons();
	}

	/**
	 * delta is unused, because GameHandler.render has already called stage.act for this frame.
	 */
	private void actStage(float delta) {
		game.stage.draw();
	}

	private void updateIcons(float delta) {
		leftIcon.setRegion(leftMotion.getKeyFrame(leftMotion.advance(delta),
				true));
		rightIcon.setRegion(rightMotion.getKeyFrame(
				rightMotion.advance(delta), true));
	}

	// endless rotation of the focus icon
	private void setupIcons() {
		// Tween.from starts actor 11 at 360 and turns it back to its current rotation in 4 s at
		// linear speed. Repeat -1 with no delay restarts it forever.
		Tween.from(scene.actorsById.get(11), ActorAccessor.ROTATION, 4.0f)
				.repeat(-1, 0f)
				.ease(Linear.INOUT).target(360).start(game.tweenManager);
	}

	private void layoutScene() {
		GroupActor mainGroup = (GroupActor) scene.actorsById
				.get(3);
		float mainHeight = mainGroup.getHeight();
		// Example: an 800 px screen with barHeight 140 gives maxHeight 660. A group 880 high is
		// scaled by 0.75, then centered at y 330.
		float maxHeight = Gdx.graphics.getHeight() - game.barHeight;

		if (mainHeight > maxHeight) {
			mainGroup.setScale(maxHeight / mainHeight);
		}

		// Keeps the group's current x coordinate and centers it at half of maxHeight.
		mainGroup.centerAt(mainGroup.getCenter().x,
				maxHeight / 2);
	}

	private void bindListeners() {
		scene.actorsById.get(10).addListener(
				buttonListener);
		scene.actorsById.get(13).addListener(
				buttonListener);
		scene.actorsById.get(8).addListener(
				buttonListener);
		scene.actorsById.get(9).addListener(
				buttonListener);
		scene.actorsById.get(7).addListener(
				buttonListener);
		scene.actorsById.get(15).addListener(
				buttonListener);
	}

	private void createScene() {
		scene = new LayoutLoader(
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), null, game.resources.homeAtlas.infos);
		rootGroup = scene.load(layoutPath);
		game.stage.addActor(rootGroup);
		// The menu stays hidden until refresh makes it visible.
		setVisible(false);
	}

	private void createMotions() {
		// Uses frames 10 to 13 and 14 to 17 of homeAtlas at 0.2 s each. They are rebuilt on every
		// refresh, after the atlas is loaded again.
		TextureRegion leftFrame1 = game.resources.homeAtlas.regions
				.get(10);
		TextureRegion leftFrame2 = game.resources.homeAtlas.regions
				.get(11);
		TextureRegion leftFrame3 = game.resources.homeAtlas.regions
				.get(12);
		TextureRegion leftFrame4 = game.resources.homeAtlas.regions
				.get(13);
		leftMotion = new StateTimeAnimation(0.2f,
				leftFrame1, leftFrame2, leftFrame3, leftFrame4);

		TextureRegion rightFrame1 = game.resources.homeAtlas.regions
				.get(14);
		TextureRegion rightFrame2 = game.resources.homeAtlas.regions
				.get(15);
		TextureRegion rightFrame3 = game.resources.homeAtlas.regions
				.get(16);
		TextureRegion rightFrame4 = game.resources.homeAtlas.regions
				.get(17);

		rightMotion = new StateTimeAnimation(0.2f,
				rightFrame1, rightFrame2, rightFrame3, rightFrame4);
	}

	private void checkReviewPrompt() {
		if (firstRun) {
			firstRun = false;
			// Once the count reaches 3 it is reset to 0 whether or not the review popup is then
			// shown.
			if (game.userData.getLaunchCount() >= 3) {
				game.userData.setLaunchCount(0);
				if (!game.userData.isReviewed()) {
					reviewPopup.restart();

					// handleBack has no branch for 3, so the back key leaves homeState as it is
					// while it holds 3.
					homeState = 3;
					if (game.getListener() != null) {
						game.getListener().convert(7, false);
					}
				}
			}
		}
	}

	public void refresh() {
		// homeAtlas must be loaded before regions are applied, since GameHandler unloads all
		// atlases on each state change.
		game.resources.homeAtlas.loadRegions();
		setVisible(true);
		scene.applyRegions(game.resources.homeAtlas.regions);

		// Region 24 marks sound on and 23 marks it off. toggleSound uses the same pair.
		boolean soundOn = game.userData.isSoundEnabled();
		SpriteActor soundBtn = (SpriteActor) scene.actorsById
				.get(9);

		if (soundOn) {
			soundBtn.setRegion(game.resources.homeAtlas.getRegion(24));
		} else {
			soundBtn.setRegion(game.resources.homeAtlas.getRegion(23));
		}

		checkReviewPrompt();
		createMotions();
	}

	public void render(float deltaTime) {
		updateIcons(deltaTime);
		actStage(deltaTime);
	}

	public void setVisible(boolean visible) {
		rootGroup.setVisible(visible);
	}

	/**
	 * Reads the stored preference, not soundManager, and then updates the preference, the effects
	 * player, the music and the icon together so they stay in agreement.
	 */
	protected void toggleSound() {
		boolean soundOn = game.userData.isSoundEnabled();
		SpriteActor soundBtn = (SpriteActor) scene.actorsById
				.get(9);

		if (soundOn) {
			soundBtn.setRegion(game.resources.homeAtlas.getRegion(23));
			game.userData.setSoundEnabled(false);
			game.soundManager.enabled = false;
			game.soundtrack.setEnabled(false);
			game.soundtrack.pause();
		} else {
			soundBtn.setRegion(game.resources.homeAtlas.getRegion(24));
			game.userData.setSoundEnabled(true);
			game.soundManager.enabled = true;
			game.soundtrack.setEnabled(true);
			game.soundtrack.play();
		}
	}

	public void setAdOverlayVisible(boolean visible) {
		Converter converter = game.getListener();

		if (converter != null) {
			converter.convert(19, visible);
		}
	}

	public void hide() {
		setVisible(false);
	}

	/**
	 * Sends code 9 and code 7 to the host listener with the same flag. Nothing is sent while no
	 * listener is set.
	 */
	public void setPromoVisible(boolean visible) {
		Converter converter = game.getListener();

		if (converter != null) {
			converter.convert(9, visible);
			converter.convert(7, visible);
		}
	}

	public void handleBack() {
		// 1 and 2 toggle exitPopup and the ad overlay. 4 returns to 1 and closes creditsPopup. Other
		// values do nothing.
		switch (homeState) {
		case 1:
			homeState = 2;
			exitPopup.openMenu();
			setAdOverlayVisible(true);
			break;
		case 2:
			homeState = 1;
			exitPopup.slideOut();
			setAdOverlayVisible(false);
			break;
		case 4:
			homeState = 1;
			creditsPopup.hide();
			break;
		}
	}

	/**
	 * Called by GameHandler at loading step 40, right after this screen is built.
	 */
	public void reportExitPanelWidth() {
		exitPopup.reportPanelWidth();
	}
}
