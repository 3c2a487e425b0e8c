package com.bralenia.game.screens;

import com.a.ui.layout.GroupActor;
import com.a.ui.layout.SpriteActor;
import com.badlogic.gdx.f.a.a.c;
import com.badlogic.gdx.f.a.b.b;
import com.badlogic.gdx.f.a.f;

/**
 * Screen for state 5: a two-view panel plus one back button with id 20. It is built once, then
 * shown or hidden by openMenu and hideMenu.
 */
public class OptionsMenu {
	private GroupActor stage;
	private GameHandler game;

	private GroupActor background;
	private c menuPanel;

	/**
	 * Only the actor with id 20 reacts. Every other id passes through each helper unchanged.
	 */
	private b menuListener = new b() {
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
			case (20):
				SpriteActor button = (SpriteActor) actor;
				// Region 3 is shown while held. releaseIcon restores region 2, the one
				// buildButtons gave it.
				button.setRegion(game.resources.introAtlas.findRegion(3));
				break;
			}
		}

		private void releaseIcon(SpriteActor actor) {
			switch (actor.id) {
			case (20):
				SpriteActor button = (SpriteActor) actor;
				button.setRegion(game.resources.introAtlas.findRegion(2));
				break;
			}
		}

		@Override
		public boolean a(f event, float x, float y,
				int pointer, int button) {
			super.a(event, x, y, pointer, button);

			// When findRegion(2) gives null, the press is not taken and the icon keeps its region.
			if (game.resources.introAtlas.findRegion(2) == null) {
				return false;
			} else {
				pressIcon((SpriteActor) event.e());
			}

			return true;
		}

		@Override
		public void b(f event, float x, float y) {
			super.b(event, x, y);

			// The click sound plays for any actor, before the id check.
			game.soundManager.play("sound/click.mp3");
			handleBackPress((SpriteActor) event.e());
		}

		@Override
		public void b(f event, float x, float y,
				int pointer, int button) {
			super.b(event, x, y, pointer, button);
			releaseIcon((SpriteActor) event.e());
		}
	};

	public OptionsMenu(GameHandler handler) {
		game = handler;

		stage = new GroupActor(
				com.badlogic.gdx.f_2.b.a() / 2,
				com.badlogic.gdx.f_2.b.b() / 2,
				com.badlogic.gdx.f_2.b.a(),
				com.badlogic.gdx.f_2.b.b());

		game.stage.b(stage);

		buildScrollPane();
		buildButtons();

		// Built hidden; openMenu makes it visible.
		stage.a(false);
	}

	private void buildScrollPane() {
		float panelHeight = com.badlogic.gdx.f_2.b.b();
		float panelWidth = 0;

		SpriteActor welcomeView = new SpriteActor(0, com.badlogic.gdx.f_2.b.b() / 2, 0, panelHeight);
		welcomeView.setRegionAndSize(game.resources.introAtlas.getRegion(4));
		welcomeView.b(panelWidth);
		welcomeView.textureId = 4;

		SpriteActor infoView = new SpriteActor(0, com.badlogic.gdx.f_2.b.b() / 2, 0,
				panelHeight);
		infoView.setRegionAndSize(game.resources.introAtlas.getRegion(5));
		infoView.textureId = 5;
		// infoView is offset by welcomeView.l(), and background reserves 2 * infoView.l().
		infoView.b(panelWidth + welcomeView.l());

		background = new GroupActor(0f, 0f, panelWidth + 2 * infoView.l(), com.badlogic.gdx.f_2.b.b());

		background.setTint(com.badlogic.gdx.graphics.b.a("FFA07A"));
		background.textureId = 1;

		background.b(welcomeView);
		background.b(infoView);

		menuPanel = new c(background);
		menuPanel.b(false, true);
		menuPanel.a(0f, 0f, com.badlogic.gdx.f_2.b.a(), com.badlogic.gdx.f_2.b.b());
		stage.b(menuPanel);
	}

	private void buildButtons() {
		// Example: with com.badlogic.gdx.f_2.b.b() at 800, size is 80. If back.l() is also 80,
		// crossSize is 16 and back.c gets 800 - 96 = 704.
		float size = com.badlogic.gdx.f_2.b.b() * 0.1f;

		SpriteActor back = null;
		back = new SpriteActor(0, com.badlogic.gdx.f_2.b.b() - size * 0.6f, 0, size);
		back.setRegionAndSize(game.resources.introAtlas.getRegion(2));
		float crossSize = 0.2f * back.l();
		back.b(crossSize);
		back.c(com.badlogic.gdx.f_2.b.b() - (size + crossSize));
		stage.b(back);
		back.id = 20;
		back.textureId = 2;
		back.a(menuListener);
	}

	public void closeMenu() {
		// hideMenu runs first, so introAtlas is unloaded before state 2 takes over.
		hideMenu();

		game.setScreenState(2);
		game.homeScreen.setSoundVisible(true);
	}

	/**
	 * Left empty; render still calls it every frame.
	 */
	public void act(float deltaTime) {

	}

	public void openMenu() {
		// The atlas is loaded before its regions are applied to the group and background.
		game.resources.introAtlas.load();

		stage.a(true);
		stage.applyRegions(game.resources.introAtlas.regions);
		background.applyRegions(game.resources.introAtlas.regions);
	}

	public void actStage(float delta) {
		// delta is not used.
		game.stage.a();
	}

	public void hideMenu() {
		stage.a(false);
		game.resources.introAtlas.unload();
	}

	public void render(float deltaTime) {
		act(deltaTime);
		actStage(deltaTime);
	}
}
