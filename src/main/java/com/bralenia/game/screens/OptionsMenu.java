/*
 * Shows a full-screen help menu on the shared stage. It holds a horizontally scrolling pane with
 * two pages drawn from helpAtlas and a back button with id 20. openMenu reloads helpAtlas and
 * applies its regions, and it runs when initActiveScreen enters state 5. closeMenu runs from the
 * back button or from the back key through GameHandler.handleBack. It hides the menu, disposes
 * helpAtlas and returns to state 2 with the promo shown again.
 */
package com.bralenia.game.screens;

import com.a.ui.layout.GroupActor;
import com.a.ui.layout.SpriteActor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

public class OptionsMenu {
	private GroupActor rootGroup;
	private GameHandler game;

	private GroupActor background;
	private ScrollPane menuPanel;

	/**
	 * Attached only to the back button. Each helper acts only for id 20 and ignores any other
	 * actor.
	 */
	private ClickListener menuListener = new ClickListener() {
		private void handleBackPress(SpriteActor actor) {
			switch (actor.id) {
			case 20:
				game.log("onBackPressed", "onBackPressed");
				closeMenu();
				break;
			}
		}

		private void pressIcon(SpriteActor actor) {
			switch (actor.id) {
			case 20:
				actor.setRegion(game.resources.helpAtlas.getRegion(3));
				break;
			}
		}

		private void releaseIcon(SpriteActor actor) {
			switch (actor.id) {
			case 20:
				actor.setRegion(game.resources.helpAtlas.getRegion(2));
				break;
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);

			// When getRegion(2) gives null, the press is not taken and the icon keeps its region.
			if (game.resources.helpAtlas.getRegion(2) == null) {
				return false;
			} else {
				// Pressing shows region 3. touchUp puts back region 2.
				pressIcon((SpriteActor) event.getTarget());
			}

			return true;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);

			game.soundManager.play("sound/click.mp3");
			handleBackPress((SpriteActor) event.getTarget());
		}

		@Override
		public void touchUp(InputEvent event, float x, float y,
				int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			releaseIcon((SpriteActor) event.getTarget());
		}
	};

	public OptionsMenu(GameHandler handler) {
		game = handler;

		rootGroup = new GroupActor(
				Gdx.graphics.getWidth() / 2,
				Gdx.graphics.getHeight() / 2,
				Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());

		game.stage.addActor(rootGroup);

		buildScrollPane();
		buildButtons();

		// The menu stays hidden until openMenu.
		rootGroup.setVisible(false);
	}

	private void buildScrollPane() {
		float panelHeight = Gdx.graphics.getHeight();
		// Both pages are laid out from x 0, so the second page starts where the first one ends.
		float panelWidth = 0;

		SpriteActor welcomeView = new SpriteActor(0, Gdx.graphics.getHeight() / 2, 0, panelHeight);
		welcomeView.fitWidth(game.resources.helpAtlas.getInfo(4));
		welcomeView.setX(panelWidth);
		welcomeView.textureId = 4;

		SpriteActor infoView = new SpriteActor(0, Gdx.graphics.getHeight() / 2, 0,
				panelHeight);
		infoView.fitWidth(game.resources.helpAtlas.getInfo(5));
		infoView.textureId = 5;
		// infoView is offset by welcomeView.getWidth(), and background reserves 2 * infoView.getWidth().
		infoView.setX(panelWidth + welcomeView.getWidth());

		background = new GroupActor(0f, 0f, panelWidth + 2 * infoView.getWidth(), Gdx.graphics.getHeight());

		background.setTint(Color.valueOf("FFA07A"));
		background.textureId = 1;

		background.addActor(welcomeView);
		background.addActor(infoView);

		menuPanel = new ScrollPane(background);
		// Horizontal scrolling stays on and vertical scrolling is off, so the wide background
		// scrolls only sideways.
		menuPanel.setScrollingDisabled(false, true);
		// The pane fills the screen, and the background, two page widths wide, scrolls inside it.
		menuPanel.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		rootGroup.addActor(menuPanel);
	}

	private void buildButtons() {
		// Example: with Gdx.graphics.getHeight() at 800, size is 80. If back.getWidth() is also 80,
		// crossSize is 16 and back.setY gets 800 - 96 = 704.
		float size = Gdx.graphics.getHeight() * 0.1f;

		// Example: a screen 800 px high gives a button 80 px tall.
		SpriteActor back = new SpriteActor(0, Gdx.graphics.getHeight() - size * 0.6f, 0, size);
		back.fitWidth(game.resources.helpAtlas.getInfo(2));
		float crossSize = 0.2f * back.getWidth();
		back.setX(crossSize);
		back.setY(Gdx.graphics.getHeight() - (size + crossSize));
		rootGroup.addActor(back);
		back.id = 20;
		back.textureId = 2;
		back.addListener(menuListener);
	}

	public void closeMenu() {
		// hideMenu runs first, so helpAtlas is unloaded before state 2 takes over.
		hideMenu();

		game.setScreenState(2);
		game.homeScreen.setPromoVisible(true);
	}

	/**
	 * Empty, though render still calls it every frame.
	 */
	public void act(float deltaTime) {

	}

	public void openMenu() {
		// helpAtlas is disposed by hideMenu and released by initCommonScreens, so it must be
		// loaded here before its regions are applied.
		game.resources.helpAtlas.loadRegions();

		rootGroup.setVisible(true);
		rootGroup.applyRegions(game.resources.helpAtlas.regions);
		background.applyRegions(game.resources.helpAtlas.regions);
	}

	/**
	 * delta is unused, because GameHandler.render has already called stage.act.
	 */
	public void actStage(float delta) {
		game.stage.draw();
	}

	public void hideMenu() {
		rootGroup.setVisible(false);
		// After this, helpAtlas regions are unavailable until openMenu loads them again.
		game.resources.helpAtlas.dispose();
	}

	public void render(float deltaTime) {
		act(deltaTime);
		actStage(deltaTime);
	}
}
